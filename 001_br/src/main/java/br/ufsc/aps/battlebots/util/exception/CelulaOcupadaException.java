/*
 * Checked exception with no fields or constructors of its own.
 */
package br.ufsc.aps.battlebots.util.exception;

public class CelulaOcupadaException extends Exception {}
