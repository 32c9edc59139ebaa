/*
 * Keeps the match state for two coaches and applies both local actions and moves received from the
 * other side. Local actions (adicionarJogador, subsituirJogadores, trocarEsquema) act on t1. They
 * first check t1's turn flag and return an error message, or null on success. receberJogada copies
 * the received deck, gives the turn to t1 and mirrors the opponent's action onto t2.
 * controleTrocaEsquema is shared by both paths to limit consecutive formation swaps. criarTecnicos
 * must run before the methods that dereference the coaches, and distribuirValoresIniciais before
 * montarEsquema; tratarFimDeJogo then compares the three lines of both coaches.
 */
package br.ufsc.aps.convocados;

import br.ufsc.inf.leobr.cliente.Jogada;

public class Tabuleiro {

  private Tecnico t1;
  private Tecnico t2;
  private Baralho deck = new Baralho();
  /**
   * Counts consecutive formation swaps, local or received; trocarEsquema refuses once it reaches
   * 2, and any add or substitution resets it to 0.
   */
  private int controleTrocaEsquema = 0;

  public Baralho getBaralho() {
    return deck;
  }

  public void executarSubstituicao() {
  }

  public Tecnico getT1() {
    return t1;
  }

  public void setT1(Tecnico t1) {
    this.t1 = t1;
  }

  /**
   * Used by subsituirJogadores to find which of t1's lines holds the player being replaced.
   */
  private boolean defesaContem(Jogador substituido) {
    return getT1().getDefesa().getJogadores().contains(substituido);
  }

  /**
   * Overwrites t2's three lines with the received Posicao objects and leaves t2's esquemaAtual
   * untouched.
   */
  private void definirPosicoes(Posicao posicaoDefesa, Posicao posicaoMeio, Posicao posicaoAtaque) {
    getT2().setDefesa(posicaoDefesa);
    getT2().setMeio(posicaoMeio);
    getT2().setAtaque(posicaoAtaque);
  }
  
  private void incrementaControleEsquema() {
    setControleTrocaEsquema(getControleTrocaEsquema() + 1);
  }
  
  private void initCoisas() {

  }

  public Tabuleiro() {
    initCoisas();
  }

  protected Tecnico getT2() {
    return t2;
  }

  protected void setT2(Tecnico t2) {
    this.t2 = t2;
  }

  public void setBaralho(Baralho bar) {
    this.deck = bar;
  }

  /**
   * Starts a fresh deck and sets the turn: ordem 1 gives the first move to t1, any other value to
   * t2. A null ordem throws NullPointerException on unboxing, and both coaches must already exist.
   */
  public void resetAndOrder(Integer ordem) {
    this.deck = new Baralho();
    if (ordem == 1) {
      t1.setDaVez(true);
      t2.setDaVez(false);
    } else {
      t2.setDaVez(true);
      t1.setDaVez(false);
    }
  }

  /**
   * Replaces both coaches with new ones that hold only a name; their hands, formations and lines
   * stay null until later calls fill them.
   */
  public void criarTecnicos(String nome, String nomeOponente) {
    t1 = new Tecnico();
    t1.setNome(nome);
    t2 = new Tecnico();
    t2.setNome(nomeOponente);
  }



  /**
   * Anything that is not a Lance throws ClassCastException before any state changes; the move type
   * is returned so the caller can react to it.
   */
  public TipoLance receberJogada(Jogada jogada) {
    Lance l = (Lance) jogada;
    tratarLance(l);
    return l.getTipoLance();
  }

  private boolean meioContem(Jogador substituido) {
    return getT1().getMeio().getJogadores().contains(substituido);
  }
  
  /**
   * Adopts the sender's deck so both sides draw from the same deck state. Receiving any move hands
   * the turn to t1.
   */
  private void tratarLance(Lance l) {
    setBaralho(l.getBaralho());
    t1.setDaVez(true);
    t2.setDaVez(false);
    if (l.getTipoLance() == TipoLance.FIM_DO_INICIO_DE_JOGO 
        || l.getTipoLance() == TipoLance.INICIO_JOGO) {
      t2.setDefesa(l.getPosicaoDefesa());
      t2.setMeio(l.getPosicaoMeio());
      t2.setAtaque(l.getPosicaoAtaque());
      // The Lance carries lines, not a formation, so t2's current formation is rebuilt from each
      // line's capacity.
      t2.setEsquemaAtual(new EsquemaTatico(l.getPosicaoDefesa().getLimiteMaximoPosicao(), 
          l.getPosicaoMeio().getLimiteMaximoPosicao(), l.getPosicaoAtaque().getLimiteMaximoPosicao()));
    } else if (l.getTipoLance() == TipoLance.ADICIONAR_JOGADOR
        || l.getTipoLance() == TipoLance.COMPLETAR_JOGO) {
      adicionarJogadorOponenente(l.getJogadorAdicionado(), 
          l.getTipoPosicaoEmQueJogadorFoiAdicionado());
      zerarControleEsquema();
    } else if (l.getTipoLance() == TipoLance.SUBSTITUIR_JOGADOR) {
      substituirJogadorOponente(l.getJogadorAdicionado(), l.getJogadorSubstituido(),
          l.getTipoPosicaoEmQueJogadorFoiAdicionado());
      zerarControleEsquema();
    } else if (l.getTipoLance() == TipoLance.TROCAR_ESQUEMA) {
      trocarEsquemaOponente(l.getPosicaoDefesa(), l.getPosicaoMeio(),
          l.getPosicaoAtaque());
      // A received swap also counts toward the limit. For example, the opponent swaps (counter 1),
      // t1 swaps (counter 2), and t1's next trocarEsquema is refused.
      incrementaControleEsquema();
    } else if (l.getTipoLance() == TipoLance.FIM_DE_JOGO) {
      definirPosicoes(l.getPosicaoDefesa(), l.getPosicaoMeio(), l.getPosicaoAtaque());
    }
  }

  private void zerarControleEsquema() {
    setControleTrocaEsquema(0);
  }

  /**
   * Fills t1's hand and formation list from the deck; montarEsquema later reads formations at
   * index 0 and 1, so at least two must be drawn.
   */
  public void distribuirValoresIniciais() {
    t1.setJogadores(deck.sortearJogadoresInicio());
    t1.setEsquemas(deck.sortearEsquemasInicio());
  }

  public void montarEsquema(EsquemaTatico esq) {
    t1.setEsquemaAtual(esq);
    // The drawn formation not chosen becomes the reserve.
    t1.setEsquemaReserva(t1.getEsquemas().get(esq.equals(t1.getEsquemas().get(0)) ? 1 : 0));
    // Each line starts empty with capacity taken from the chosen formation, replacing any line t1
    // had before.
    t1.setDefesa(new Posicao(TipoPosicao.DEFESA, esq.getDefesa()));
    t1.setMeio(new Posicao(TipoPosicao.MEIO, esq.getMeio()));
    t1.setAtaque(new Posicao(TipoPosicao.ATAQUE, esq.getAtaque()));
  }

  /**
   * Returns null on success or a message. Starting at 0, the first call raises the counter to 1
   * and the second to 2, and the third is refused.
   */
  public String trocarEsquema() {
    if (getT1().isDaVez()) {
      // Muda o esquema tatico
      if (getControleTrocaEsquema() < 2) {
        incrementaControleEsquema();
        getT1().trocarEsquemaTatico();
        return null;
      } else {
        return "Não é permitida 3 trocas de Esquema Tático consecutivas";
      }
    } else {
      return "Não é minha vez.";
    }

  }

  /**
   * Does not check turn or the substitution limit; verificarSePodeSubstituir covers those. It
   * searches defence, then midfield, and otherwise assumes attack. The returned line type tells
   * the opponent where to mirror the change.
   */
  public TipoPosicao subsituirJogadores(Jogador jogadorNovo, Jogador substituido) {
    zerarControleEsquema();
    TipoPosicao tp;
    if (defesaContem(substituido)) {
      getT1().getDefesa().substituirJogador(jogadorNovo, substituido);
      tp = TipoPosicao.DEFESA;
    } else if (meioContem(substituido)) {
      getT1().getMeio().substituirJogador(jogadorNovo, substituido);
      tp = TipoPosicao.MEIO;
    } else {
      getT1().getAtaque().substituirJogador(jogadorNovo, substituido);
      tp = TipoPosicao.ATAQUE;
    }
    // Takes the incoming player out of the hand and draws a card, so the hand size stays the same.
    // The substitution count is then raised by one.
    getT1().getJogadores().remove(jogadorNovo);
    getT1().getJogadores().add(getBaralho().comprarJogador());
    getT1().setQuantidadeSubstituicao(getT1().getQuantidadeSubstituicao() + 1);
    return tp;
  }

  /**
   * DEFESA and MEIO pick those lines; any other value goes to attack, and a null tp throws
   * NullPointerException.
   */
  public void adicionarJogadorOponenente(Jogador jogador, TipoPosicao tp) {    
    if (tp.equals(TipoPosicao.DEFESA)) {
      getT2().getDefesa().adicionarJogador(jogador);
    } else if (tp.equals(TipoPosicao.MEIO)) {
      getT2().getMeio().adicionarJogador(jogador);
    } else {
      getT2().getAtaque().adicionarJogador(jogador);
    }
  }

  /**
   * Returns null on success or a message: it checks t1's turn first, then whether the target line
   * is at capacity. With isTrocaEsquema false the player must be in t1's hand, otherwise indexOf
   * gives -1 and remove(-1) throws IndexOutOfBoundsException.
   */
  public String adicionarJogador(Jogador jogador, TipoPosicao tp, boolean isTrocaEsquema) {
    if (getT1().isDaVez()) {
      int i = getT1().getJogadores().indexOf(jogador);
      if (tp.equals(TipoPosicao.DEFESA)) {
        if (getT1().getDefesa().getNumeroJogadores() >=
            getT1().getDefesa().getLimiteMaximoPosicao()) {
          return "Limite de Jogadores excedido na defesa!";
        }
        getT1().getDefesa().adicionarJogador((isTrocaEsquema ? jogador : getT1().getJogadores().remove(i)));
      } else if (tp.equals(TipoPosicao.MEIO)) {
        if (getT1().getMeio().getNumeroJogadores() >=
            getT1().getMeio().getLimiteMaximoPosicao()) {
          return "Limite de Jogadores excedido no meio campo!";
        }
        getT1().getMeio().adicionarJogador((isTrocaEsquema ? jogador : getT1().getJogadores().remove(i)));
      } else {
        if (getT1().getAtaque().getNumeroJogadores() >=
            getT1().getAtaque().getLimiteMaximoPosicao()) {
          return "Limite de Jogadores excedido no ataque!";
        }
        getT1().getAtaque().adicionarJogador((isTrocaEsquema ? jogador : getT1().getJogadores().remove(i)));
      }
      // Only a placement from the hand resets the swap counter and draws a replacement. Re-placing
      // a player during a formation swap changes neither.
      if (!isTrocaEsquema) {
        zerarControleEsquema();
        getT1().addJogador(getBaralho().comprarJogador());
      }
    } else {
      return "Não é minha vez!";
    }
    return null;
  }

  /**
   * Mirrors an opponent substitution in the line the received move names; DEFESA and MEIO pick
   * those lines, and any other value goes to attack.
   */
  private void substituirJogadorOponente(Jogador jogadorAdicionado, Jogador jogadorSubstituido,
      TipoPosicao tipoPosicaoEmQueJogadorFoiAdicionado) {
    if (tipoPosicaoEmQueJogadorFoiAdicionado.equals(TipoPosicao.DEFESA)) {
      getT2().getDefesa().substituirJogador(jogadorAdicionado, jogadorSubstituido);
    } else if (tipoPosicaoEmQueJogadorFoiAdicionado.equals(TipoPosicao.MEIO)) {
      getT2().getMeio().substituirJogador(jogadorAdicionado, jogadorSubstituido);
    } else {
      getT2().getAtaque().substituirJogador(jogadorAdicionado, jogadorSubstituido);
    }
  }

  /**
   * Unlike definirPosicoes alone, this also rebuilds t2's current formation from the received line
   * capacities.
   */
  private void trocarEsquemaOponente(Posicao posicaoDefesa, Posicao posicaoMeio,
      Posicao posicaoAtaque) {
    definirPosicoes(posicaoDefesa, posicaoMeio, posicaoAtaque);
    getT2().setEsquemaAtual(new EsquemaTatico(posicaoDefesa.getLimiteMaximoPosicao(), 
          posicaoMeio.getLimiteMaximoPosicao(), posicaoAtaque.getLimiteMaximoPosicao()));
  }

  /**
   * Returns true when t1 wins. If any matchup is level, the totals decide; otherwise the per-line
   * matchups decide.
   */
  public boolean tratarFimDeJogo() {
    boolean empate = verificarEmpate();
    if (empate) {
      return verificarPontuacaoTotalGeral();
    } else {
      return verificarPontuacaoGeralPorPosicao();
    }
  }

  /**
   * Compares t1's defence with t2's attack, the two midfields, and t1's attack with t2's defence,
   * and t1 needs at least two wins. Example: 10>8, 5<7 and 9>6 give soma 2, so the result is true.
   */
  private boolean verificarPontuacaoGeralPorPosicao() {
    int defesaT1 = getT1().getDefesa().getTotalPontuacao();
    int meioT1 = getT1().getMeio().getTotalPontuacao();
    int ataqueT1 = getT1().getAtaque().getTotalPontuacao();
    int defesaT2 = getT2().getDefesa().getTotalPontuacao();
    int meioT2 = getT2().getMeio().getTotalPontuacao();
    int ataqueT2 = getT2().getAtaque().getTotalPontuacao();
    int soma = 0;
    if (defesaT1 > ataqueT2) {
      soma++;
    }
    if (meioT1 > meioT2) {
      soma++;
    }
    if (ataqueT1 > defesaT2) {
      soma++;
    }

    return soma >= 2;
  }

  /**
   * A strict comparison, so equal totals count as a loss for t1.
   */
  private boolean verificarPontuacaoTotalGeral() {
    int pontosT1 = getT1().getDefesa().getTotalPontuacao() + getT1().getMeio().getTotalPontuacao()
        + getT1().getAtaque().getTotalPontuacao();
    int pontosT2 = getT2().getDefesa().getTotalPontuacao() + getT2().getMeio().getTotalPontuacao()
        + getT2().getAtaque().getTotalPontuacao();
    return pontosT1 > pontosT2;
  }

  /**
   * Returns true as soon as any one of the three matchups is level. Example: defence 8 against
   * attack 8, with the other matchups differing, gives true and sends the result to the total
   * scores.
   */
  private boolean verificarEmpate() {
    if (!getT1().getDefesa().getTotalPontuacao().equals(getT2().getAtaque().getTotalPontuacao())
        && !getT1().getMeio().getTotalPontuacao().equals(getT2().getMeio().getTotalPontuacao())
        && !getT1().getAtaque().getTotalPontuacao().equals(getT2().getDefesa().getTotalPontuacao())) {
      return false;
    }
    return true;
  }



  /**
   * Clears both coaches but keeps the deck and the swap counter; methods that use the coaches
   * throw NullPointerException until criarTecnicos runs again.
   */
  void reset() {
    t1 = null;
    t2 = null;
  }

  /**
   * Return codes: 1 means not t1's turn, 2 means three substitutions are already used, and 0 means
   * allowed. The turn is checked first.
   */
  public int verificarSePodeSubstituir() {
    if (!getT1().isDaVez()) {
      return 1;
    } else if (getT1().getQuantidadeSubstituicao() >= 3) {
      return 2;
    }
    return 0;
  }

  public int getControleTrocaEsquema() {
    return controleTrocaEsquema;
  }

  public void setControleTrocaEsquema(int controleTrocaEsquema) {
    this.controleTrocaEsquema = controleTrocaEsquema;
  }

}
