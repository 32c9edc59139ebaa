package br.ufsc.aps.pokemonstadium.type;

/**
 * Which attributes enter an attack's damage (Jogador.aplicarJogadaAtaque).
 */
public enum TipoDano {
    FISICO, ESPECIAL
}
