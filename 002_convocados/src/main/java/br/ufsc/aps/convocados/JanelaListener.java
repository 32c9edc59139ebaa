/*
 * Callback for the end of a wait and for a lost connection, with its reason.
 */
package br.ufsc.aps.convocados;

public interface JanelaListener {

    void waitFinished();

    void connectionLost(String motivo);
}
