/*
 * Holds one coach's state: name, hand of players, drawn formations, current and reserve formation,
 * substitution count, turn flag and three field lines. Tabuleiro reads and changes these through
 * the accessors. trocarEsquemaTatico swaps the current and reserve formations, moves the placed
 * players into a separate list and replaces the lines with empty ones sized by the new formation.
 * Implements Serializable.
 */
package br.ufsc.aps.convocados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tecnico implements Serializable {
  private String nome;
  private List<Jogador> jogadores;
  /**
   * Null until the first trocarEsquemaTatico; afterwards holds the players lifted off the field by
   * the latest swap.
   */
  private List<Jogador> jogadoresTrocaEsquema;
  private List<EsquemaTatico> esquemas;
  private int quantidadeSubstituicao;
  private boolean daVez;
  private Posicao defesa = null;
  private Posicao meio = null;
  private Posicao ataque = null;
  private EsquemaTatico esquemaAtual;
  private EsquemaTatico esquemaReserva;

  public Tecnico() {

  }

  /**
   * The lists are stored by reference, so the caller and this coach share them.
   */
  public Tecnico(String nome, List<Jogador> jogadores, List<EsquemaTatico> esquemas) {
    this.nome = nome;
    this.jogadores = jogadores;
    this.esquemas = esquemas;
  }


  /**
   * Builds three empty lines with the given capacities and leaves esquemaAtual and esquemaReserva
   * unchanged.
   */
  public void setEsquemaTatico(int def, int me, int ata) {
    setDefesa(new Posicao(TipoPosicao.DEFESA, def));
    setMeio(new Posicao(TipoPosicao.MEIO, me));
    setAtaque(new Posicao(TipoPosicao.ATAQUE, ata));
  }

  /**
   * Requires the hand list to be set; before that it throws NullPointerException.
   */
  public void addJogador(Jogador novoJogador) {
    getJogadores().add(novoJogador);
  }

  public String getNome() {
    return nome;
  }

  public void setNome(String nome) {
    this.nome = nome;
  }

  public List<Jogador> getJogadores() {
    return jogadores;
  }

  public void setJogadores(List<Jogador> jogadores) {
    this.jogadores = jogadores;
  }

  public List<EsquemaTatico> getEsquemas() {
    return esquemas;
  }

  public void setEsquemas(List<EsquemaTatico> esquemas) {
    this.esquemas = esquemas;
  }

  public int getQuantidadeSubstituicao() {
    return quantidadeSubstituicao;
  }

  public void setQuantidadeSubstituicao(int quantidadeSubstituicao) {
    this.quantidadeSubstituicao = quantidadeSubstituicao;
  }

  public boolean isDaVez() {
    return daVez;
  }

  public void setDaVez(boolean daVez) {
    this.daVez = daVez;
  }

  public Posicao getDefesa() {
    return defesa;
  }

  public void setDefesa(Posicao defesa) {
    this.defesa = defesa;
  }

  public Posicao getMeio() {
    return meio;
  }

  public void setMeio(Posicao meio) {
    this.meio = meio;
  }

  public Posicao getAtaque() {
    return ataque;
  }

  public void setAtaque(Posicao ataque) {
    this.ataque = ataque;
  }

  public void setEsquemaAtual(EsquemaTatico esq) {
    this.esquemaAtual = esq;
  }

  public EsquemaTatico getEsquemaAtual() {
    return esquemaAtual;
  }

  public void setEsquemaReserva(EsquemaTatico esquemaReserva) {
    this.esquemaReserva = esquemaReserva;
  }

  public EsquemaTatico getEsquemaReserva() {
    return esquemaReserva;
  }

  /**
   * Requires all three lines to be set; true only when none holds a player.
   */
  boolean isCampoVazio() {
    return defesa.getJogadores().isEmpty() && meio.getJogadores().isEmpty()
        && ataque.getJogadores().isEmpty();
  }

  public int getQuantidadeEmCampo() {
    return defesa.getJogadores().size() + meio.getJogadores().size()
        + ataque.getJogadores().size();
  }

  /**
   * Requires a reserve formation, which montarEsquema sets. Example: current (4,4,2) and reserve
   * (3,5,2) become current (3,5,2) and reserve (4,4,2), with empty lines of capacity 3, 5 and 2
   * and the old field players in jogadoresTrocaEsquema.
   */
  public void trocarEsquemaTatico() {
    EsquemaTatico reserva = getEsquemaReserva();
    setEsquemaReserva(getEsquemaAtual());
    setEsquemaAtual(reserva);
    // pegar todos os jogadores atuais
    jogadoresTrocaEsquema = new ArrayList<>();
    // A new list is made on each swap, so players from an earlier swap are not carried over.
    getJogadoresTrocaEsquema().addAll(defesa.getJogadores());    
    getJogadoresTrocaEsquema().addAll(meio.getJogadores());
    getJogadoresTrocaEsquema().addAll(ataque.getJogadores());
    setDefesa(new Posicao(TipoPosicao.DEFESA, getEsquemaAtual().getDefesa()));
    setMeio(new Posicao(TipoPosicao.MEIO, getEsquemaAtual().getMeio()));
    setAtaque(new Posicao(TipoPosicao.ATAQUE, getEsquemaAtual().getAtaque()));
  }

  public List<Jogador> getJogadoresTrocaEsquema() {
    return jogadoresTrocaEsquema;
  }
}
