package br.ufsc.aps.pokemonstadium.type;

/**
 * Type of a Pokemon or of an attack; Ataque.calcularMultiplicador gives the advantage of one over another.
 */
public enum Tipo {
    NORMAL, FOGO, AGUA, PLANTA, ELETRICO, GELO, LUTADOR, VENENO, TERRA, VOADOR, PSIQUICO, INSETO, PEDRA,
    FANTASMA, DRAGAO
}
