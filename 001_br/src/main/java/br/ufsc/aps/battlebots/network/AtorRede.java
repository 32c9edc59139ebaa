/*
 * Connects the game controller to the shared leobr Proxy client. The constructor registers this
 * object as the proxy's listener, so incoming plays arrive in receberJogada and are sent on to the
 * controller by their type. Outgoing traffic runs through conectar, iniciarPartidaRede, and then
 * enviarJogada, enviarArena or enviarMensagem, each wrapping or passing an object as a Jogada.
 * iniciarNovaPartida records whether this side holds server position 1, and that comecoJogando
 * flag later decides the adversary's position and color and goes along with received moves. Proxy
 * exceptions are caught, logged and shown through the game interface, not rethrown.
 */
package br.ufsc.aps.battlebots.network;

import br.ufsc.aps.battlebots.controller.GameController;
import br.ufsc.aps.battlebots.model.Arena;
import br.ufsc.aps.battlebots.model.Jogador;
import br.ufsc.aps.battlebots.model.Robo;
import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.OuvidorProxy;
import br.ufsc.inf.leobr.cliente.Proxy;
import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import util.Mensageiro;

public class AtorRede implements OuvidorProxy {

    /**
     * Obtained from Proxy.getInstance when this object is built; every network call in this class
     * goes through it.
     */
    protected final Proxy proxy = Proxy.getInstance();
    /**
     * Stays false until iniciarNovaPartida runs, so obterJogadorAdversario called earlier looks up
     * position 1.
     */
    protected Boolean comecoJogando = false;
    protected GameController gameController;
    /**
     * Passed to iniciarPartida; the two players map to the server positions 1 and 2 used below.
     */
    protected static final Integer NUMERO_JOGADORES = 2;

    public AtorRede(GameController gameController) {
        this.gameController = gameController;
        // Registration is what routes the proxy's callbacks (plays, messages, lost connection) to
        // this object.
        proxy.addOuvinte(this);
    }

    /**
     * Conecta o jogador ao servidor
     *
     * @param nome
     * @param servidor
     * @return Boolean
     */
    public Boolean conectar(String nome, String servidor) {
        // Becomes true only if proxy.conectar returns normally; any of the three caught exceptions
        // leaves it false after the message is shown.
        Boolean conectado = false;
        try {
            // The proxy takes the server first and the name second, the reverse of this method's
            // parameter order.
            proxy.conectar(servidor, nome);
            conectado = true;

        } catch (JahConectadoException ex) {
            mostrarMensagem(ex.getMessage());
            Logger.getLogger(AtorRede.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NaoPossivelConectarException ex) {
            mostrarMensagem(ex.getMessage());
            Logger.getLogger(AtorRede.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ArquivoMultiplayerException ex) {
            mostrarMensagem(ex.getMessage());
            Logger.getLogger(AtorRede.class.getName()).log(Level.SEVERE, null, ex);
        }
        return conectado;
    }

    /**
     * Inicia a partida na rede
     */
    public void iniciarPartidaRede() {
        try {

            proxy.iniciarPartida(NUMERO_JOGADORES);

        } catch (NaoConectadoException ex) {
            mostrarMensagem(ex.getMessage());
            Logger.getLogger(AtorRede.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void enviarMensagem(Mensageiro msg) {
        try {
            // On the receiving side, receberJogada treats a Mensageiro only as a signal to call
            // exibirArena.
            proxy.enviaJogada(msg);
        } catch (NaoJogandoException ex) {
            mostrarMensagem(ex.getMessage());
            Logger.getLogger(AtorRede.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Envia a sequencia de jogadas do jogador
     *
     * @param movimentos
     */
    public void enviarJogada(List<Integer> movimentos) {
        // The list itself is stored in the Movimento, not a copy.
        Movimento moves = new Movimento(movimentos);
        try {
            proxy.enviaJogada(moves);
        } catch (NaoJogandoException ex) {
            mostrarMensagem(ex.getMessage());
            Logger.getLogger(AtorRede.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Envia a arena
     *
     * @param arena
     */
    public void enviarArena(Arena arena) {
        try {
            // Arena implements Jogada, so it is sent as is, along with its grid of Serializable
            // cells.
            proxy.enviaJogada(arena);
        } catch (NaoJogandoException ex) {
            mostrarMensagem(ex.getMessage());
            Logger.getLogger(AtorRede.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Desconecta o jogador do servidor
     */
    public void desconetar() {
        try {
            proxy.desconectar();
        } catch (NaoConectadoException ex) {
            mostrarMensagem(ex.getMessage());
            Logger.getLogger(AtorRede.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Retorna o nome de um jogador específico
     *
     * @param posicao
     * @return nomeJogador
     */
    public String getNomeJogador(final Integer posicao) {
        // The proxy method is used for any position, including this player's own, as
        // iniciarNovaPartida does.
        return proxy.obterNomeAdversario(posicao);
    }

    /**
     * Retorna o objeto Jogador do jogador adversário
     *
     * @return Jogador
     */
    public Jogador obterJogadorAdversario() {
        // Position 1 is the starting player, so the adversary is at 2 when this side starts and at
        // 1 otherwise.
        String nome = comecoJogando
                ? proxy.obterNomeAdversario(2)
                : proxy.obterNomeAdversario(1);

        Jogador jogador = new Jogador(nome);
        // The inverted flag gives the adversary the other color: if this side starts (AZUL), the
        // adversary's robot is VERMELHO.
        jogador.setRobo(new Robo(!this.comecoJogando));
        return jogador;
    }

    /**
     * Inicia uma nova partida
     *
     * @param posicao Posição do jogador no servidor
     */
    public void iniciarNovaPartida(Integer posicao) {
        // Define se é o jogador que inicia a partida
        this.comecoJogando = posicao == 1;
        String nome, nomeAdversario;
        // For example, posicao 1 gives nome from position 1 and nomeAdversario from 2; posicao 2
        // swaps them.
        if (this.comecoJogando) {
            nome = getNomeJogador(1);
            nomeAdversario = getNomeJogador(2);
        } else {
            nome = getNomeJogador(2);
            nomeAdversario = getNomeJogador(1);
        }
        gameController.inicializarJogadoresPartida(comecoJogando, nome, nomeAdversario);
    }

    /**
     * Lida com o erro de conexão
     */
    public void finalizarPartidaComErro(String message) {
        // Steps run in order: the message is shown, then the player is disconnected (which can
        // show a second message if already disconnected), then the controller ends the match.
        System.out.println(message);
        gameController.getInterfaceJogo().mostrarMensagem(message);
        this.desconetar();
        gameController.encerrarPartida();
    }

    @Override
    public void receberMensagem(String msg) {
        System.out.println(msg);
    }

    @Override
    public void receberJogada(Jogada jogada) {
        /*
         * Recebe a arena da rede
         */
        if (jogada instanceof Arena) {
            // The three checks are separate ifs; a play of any other type is ignored.
            Arena arena = (Arena) jogada;
            gameController.receberArena(arena);
        }
        /*
         * Recebe as jogadas da rede
         */
        if (jogada instanceof Movimento) {
            Movimento mov = (Movimento) jogada;
            // This side's comecoJogando is passed along with the adversary's moves.
            gameController.receberMovimentos(mov.getMovimentos(), comecoJogando);
            
        }
        /*
         * Quando recebe uma mensagem exibe a arena
         */
        if(jogada instanceof Mensageiro){
            gameController.exibirArena();
        }
    }

    @Override
    public void tratarConexaoPerdida() {
        // Only prints to standard output; the controller is not notified.
        System.out.println("o adversario arregou");
    }

    @Override
    public void tratarPartidaNaoIniciada(String message) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Every catch block in this class shows its exception text through this method.
     */
    public void mostrarMensagem(String mensagem) {
        gameController.getInterfaceJogo().mostrarMensagem(mensagem);
    }
}
