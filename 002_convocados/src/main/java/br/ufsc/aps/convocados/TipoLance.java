/*
 * Move kinds exchanged between sides; Tabuleiro.tratarLance handles all seven.
 */
package br.ufsc.aps.convocados;

public enum TipoLance {
  ADICIONAR_JOGADOR, SUBSTITUIR_JOGADOR, INICIO_JOGO, FIM_DO_INICIO_DE_JOGO, TROCAR_ESQUEMA,
  COMPLETAR_JOGO, FIM_DE_JOGO
}
