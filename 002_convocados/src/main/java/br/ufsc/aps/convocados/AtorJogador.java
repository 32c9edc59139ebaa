/*
 * Coordinates one player's side of a two-player networked match. It holds the local board
 * (Tabuleiro), the network actor and the two Swing panels, and passes work between them. Local
 * actions such as adding or substituting a player or changing the tactic are applied to the board
 * first, then packed into a Lance that carries the shared deck and is sent. Incoming moves go to
 * the board, and the TipoLance it returns decides which panel update runs. setConnectPanel and
 * setTabuleiroPanel must be called before a match starts, because the match callbacks use both
 * panels without checking them.
 */
package br.ufsc.aps.convocados;

import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import javax.swing.JOptionPane;

public class AtorJogador {
    
    private PanelConnect connectPanel;
    private PanelTabuleiro tabuleiroPanel;
    private Tabuleiro meuTabuleiro;
    protected AtorNetGames rede;
    protected String nomeUsuario;
    /**
     * Becomes true only after rede.conectar succeeds. desconectar and iniciarPartida both check it
     * before touching the network.
     */
    private boolean isConectado = false;
    /**
     * Set to true right after this side sends or receives FIM_DE_JOGO, and reset by iniciarPartida.
     * While it is true, finalizarPartidaComErro skips the error dialog.
     */
    private boolean jogoTerminado = false;

    public void setJogoTerminado(boolean jogoTerminado) {
        this.jogoTerminado = jogoTerminado;
    }



    
    public void setIsConectado(boolean isConectado) {
        this.isConectado = isConectado;
    }
    
    public boolean isConectado() {
        return isConectado;
    }
    
    /**
     * Creating AtorNetGames registers it as a listener on the proxy. Network callbacks can
     * therefore reach this object before the panels have been set.
     */
    public AtorJogador() {
        this.rede = new AtorNetGames(this);
        this.meuTabuleiro = new Tabuleiro();
    }
    
    public String getNome() {
        return nomeUsuario;
    }
    
    public void setNome(String nome) {
        nomeUsuario = nome;
    }
    
    public String obterDadosConexao() {
        return "venus.inf.ufsc.br";
    }  
    
    /**
     * Uses nomeUsuario, so setNome must be called first. If the network call throws, the exception
     * propagates and isConectado stays false.
     */
    public boolean conectar() throws JahConectadoException, NaoPossivelConectarException, ArquivoMultiplayerException {
        String servidor = this.obterDadosConexao();
        boolean exito = this.rede.conectar(servidor, this.nomeUsuario);
        
        if (exito) {
            setIsConectado(exito);
        }
        return exito;
        
    }
    
    /**
     * Runs when the connection is lost. It disconnects and resets the board but does not change
     * isConectado.
     */
    public void finalizarPartida() {
        this.rede.desconectar();
        this.meuTabuleiro.reset();
    }
    
    public void desconectar() {
        if (isConectado()) {
            this.rede.desconectar();
            setIsConectado(false);
        }
    }
    
    /**
     * Fails with NaoConectadoException before any proxy call if conectar has not succeeded. A new
     * match also clears jogoTerminado.
     */
    public void iniciarPartida() throws NaoConectadoException {
        if (isConectado()) {
            this.rede.iniciarPartida();
            setJogoTerminado(false);
        } else {
            throw new NaoConectadoException();
        }
    }
    
    /**
     * ordem is the position the server assigns. Technicians are created before resetAndOrder, and
     * the panel is mounted after both. The player in position 1 opens by sending INICIO_JOGO; the
     * other player receives it in receberJogada and answers with FIM_DO_INICIO_DE_JOGO.
     */
    public void tratarInicioPartida(Integer ordem) {
        connectPanel.waitFinished();
        String nomeOponente = this.rede.informarNomeAdversario(this.nomeUsuario);
        this.meuTabuleiro.criarTecnicos(nomeUsuario, nomeOponente);
        this.meuTabuleiro.resetAndOrder(ordem);
        this.tabuleiroPanel.montar();
        if (ordem == 1) {
            enviarJogadaDeInico(false);
        } 
    }
    
    /**
     * The board applies the move and classifies it, and the panel is redrawn in every case. For
     * FIM_DE_JOGO, the sender stored its own win in setOponenteVencedor. So if the sender won, the
     * flag is true, and this side shows mostrarResultadoFinal(false).
     */
    public void receberJogada(Jogada jogada) {
        TipoLance tl = this.meuTabuleiro.receberJogada(jogada);
        if(tl == TipoLance.INICIO_JOGO) {
            this.tabuleiroPanel.montarApenasNomesEEstrategia(meuTabuleiro);
            this.enviarJogadaDeInico(true);
        } else if(tl == TipoLance.COMPLETAR_JOGO) {
            tabuleiroPanel.prepararBotoesCompletarJogo();
        } else if(tl == TipoLance.FIM_DE_JOGO) {
            this.setJogoTerminado(true);
            tabuleiroPanel.mostrarResultadoFinal(!((Lance)jogada).isOponenteVencedor());
        }
        tabuleiroPanel.montar();
    }
    
    /**
     * Locally, the turn passes to T2 (the opponent) and the panel is redrawn before the move goes
     * to the network. Every outgoing move passes through here.
     */
    public void enviarJogada(Lance lance) {
        this.meuTabuleiro.getT1().setDaVez(false);
        this.meuTabuleiro.getT2().setDaVez(true);        
        this.tabuleiroPanel.montar();
        rede.enviarJogada(lance);
        
    }

    public void setConnectPanel(PanelConnect cp) {
        this.connectPanel = cp;
    }

    /**
     * The board panel is always told that the connection is lost. The error dialog appears only if
     * the game had not already ended, and the connect panel is then told as well.
     */
    public void finalizarPartidaComErro(String message) {
        tabuleiroPanel.connectionLost(message);
        if (!jogoTerminado) {
            tabuleiroPanel.exibirMensagem(message, JOptionPane.ERROR_MESSAGE);
        }
        connectPanel.connectionLost(message);
    }

    public void setTabuleiroPanel(PanelTabuleiro pt) {
        this.tabuleiroPanel = pt;
    }

    public Tabuleiro getMeuTabuleiro() {
        return meuTabuleiro;
    }

    public void setMeuTabuleiro(Tabuleiro meuTabuleiro) {
        this.meuTabuleiro = meuTabuleiro;
    }

    /**
     * Deals the initial values and asks the user to pick one of T1's schemes, which is then built
     * on the board. The resulting defense, midfield and attack lines travel with the deck.
     * isSegundoTecnico is true when answering the opener; it selects FIM_DO_INICIO_DE_JOGO instead
     * of INICIO_JOGO.
     */
    public void enviarJogadaDeInico(boolean isSegundoTecnico) {
        meuTabuleiro.distribuirValoresIniciais();
        Lance lance = new Lance((isSegundoTecnico ? TipoLance.FIM_DO_INICIO_DE_JOGO : TipoLance.INICIO_JOGO), meuTabuleiro.getBaralho());
        EsquemaTatico esq = tabuleiroPanel.solicitarEsquemaTatico(this.meuTabuleiro.getT1().getEsquemas());
        meuTabuleiro.montarEsquema(esq);
        lance.setPosicaoDefesa(meuTabuleiro.getT1().getDefesa());
        lance.setPosicaoMeio(meuTabuleiro.getT1().getMeio());
        lance.setPosicaoAtaque(meuTabuleiro.getT1().getAtaque());
        this.enviarJogada(lance);
    }

    public void trocarEsquema() {
        // Read before the change, because the branch below depends on the field as it was.
        boolean isCampoVazio = meuTabuleiro.getT1().isCampoVazio();
        String ret = meuTabuleiro.trocarEsquema();
        // A null result means the change was accepted. With an empty field it is sent at once;
        // otherwise only the dialog opens and nothing is sent here.
        if(ret == null) {
            if (isCampoVazio) {
                this.enviarTrocaEsquema();
            } else {
                tabuleiroPanel.montar();
                tabuleiroPanel.exibirDialogTrocarEsquema();
            }
        } else {
            tabuleiroPanel.exibirMensagem(ret, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The move type is chosen after the add succeeds, so the player who brings the count to ten is
     * sent as COMPLETAR_JOGO. Any rejection message is shown and nothing is sent.
     */
    public void adicionarJogador(Jogador jogador, TipoPosicao tp) {
        String ret = meuTabuleiro.adicionarJogador(jogador, tp, false);
        if(ret == null) {
            TipoLance tl = this.verificaCondicaoFimDejogo();
            Lance l = new Lance(tl, meuTabuleiro.getBaralho());
            l.setJogadorAdicionado(jogador);
            l.setTipoPosicaoEmQueJogadorFoiAdicionado(tp);
            this.enviarJogada(l);
        } else {
            tabuleiroPanel.exibirMensagem(ret, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Example: with 9 players in the field, an add makes 10 and gives COMPLETAR_JOGO; with 4, it
     * makes 5 and gives ADICIONAR_JOGADOR.
     */
    private TipoLance verificaCondicaoFimDejogo() {
        TipoLance tl;
        if (this.meuTabuleiro.getT1().getQuantidadeEmCampo() == 10) {
            tl = TipoLance.COMPLETAR_JOGO;
        } else {
            tl = TipoLance.ADICIONAR_JOGADOR;
        }
        return tl;
    }

    /**
     * Sends no move per player. Only when T1 reaches ten players in the field does enviarFimDeJogo
     * send one.
     */
    public void adicionarJogadorSimples(Jogador jogador, TipoPosicao tp, boolean isFimDejogo) {
        String ret = meuTabuleiro.adicionarJogador(jogador, tp, !isFimDejogo);
        if(ret == null) {
            tabuleiroPanel.montar();
            if (meuTabuleiro.getT1().getQuantidadeEmCampo() == 10) {
                this.enviarFimDeJogo();
            }
        } else {
            tabuleiroPanel.exibirMensagem(ret, JOptionPane.ERROR_MESSAGE);
        }
    }

    public void substituirJogador(Jogador jogadorNovo, Jogador substituido) {
        // The board reports the position the new player took, and this is sent along with both
        // players.
        TipoPosicao tp = meuTabuleiro.subsituirJogadores(jogadorNovo, substituido);
        Lance l = new Lance(TipoLance.SUBSTITUIR_JOGADOR, meuTabuleiro.getBaralho());
        l.setJogadorAdicionado(jogadorNovo);
        l.setJogadorSubstituido(substituido);
        l.setTipoPosicaoEmQueJogadorFoiAdicionado(tp);
        this.enviarJogada(l);
    }

    public boolean isCampoVazio() {
        return meuTabuleiro.getT1().isCampoVazio();
    }

    public void enviarTrocaEsquema() {
        Lance l = new Lance(TipoLance.TROCAR_ESQUEMA, this.getMeuTabuleiro().getBaralho());
        l.setPosicaoDefesa(this.getMeuTabuleiro().getT1().getDefesa());
        l.setPosicaoMeio(this.getMeuTabuleiro().getT1().getMeio());
        l.setPosicaoAtaque(this.getMeuTabuleiro().getT1().getAtaque());
        this.enviarJogada(l);
    }
    
    /**
     * The lines are captured before tratarFimDeJogo runs. jogoTerminado is set after sending, so a
     * later connection error skips the error dialog. euVenci goes into setOponenteVencedor, which
     * the receiver negates.
     */
    private void enviarFimDeJogo() {
        Lance l = new Lance(TipoLance.FIM_DE_JOGO, meuTabuleiro.getBaralho());
        l.setPosicaoDefesa(this.meuTabuleiro.getT1().getDefesa());
        l.setPosicaoMeio(this.meuTabuleiro.getT1().getMeio());
        l.setPosicaoAtaque(this.meuTabuleiro.getT1().getAtaque());
        boolean euVenci = meuTabuleiro.tratarFimDeJogo();
        l.setOponenteVencedor(euVenci);
        this.enviarJogada(l);
        this.setJogoTerminado(true);
        tabuleiroPanel.mostrarResultadoFinal(euVenci);

    }

    public int verificarSePodeSubstituir() {
        return meuTabuleiro.verificarSePodeSubstituir();
    }

   
}
