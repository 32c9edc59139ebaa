package br.ufsc.aps.pokemonstadium.type;

/**
 * Condition of a Pokemon, and the effect an attack has on it.
 */
public enum Status {
    NORMAL
}
