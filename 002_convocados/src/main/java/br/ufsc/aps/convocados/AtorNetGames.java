/*
 * Adapter between AtorJogador and the Proxy singleton of the leobr client library. Outgoing
 * requests are forwarded to the proxy. As an OuvidorProxy, it receives the proxy's callbacks and
 * hands them straight to the AtorJogador, and it registers itself as a listener when constructed.
 */
package br.ufsc.aps.convocados;

import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.OuvidorProxy;
import br.ufsc.inf.leobr.cliente.Proxy;
import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import javax.swing.JOptionPane;

public class AtorNetGames implements OuvidorProxy {

    protected Proxy proxy;
    protected AtorJogador jogo;

    public AtorNetGames(AtorJogador interfaceGrafica) {
        this.jogo = interfaceGrafica;
        this.proxy = Proxy.getInstance();
        this.proxy.addOuvinte(this);
    }

    /**
     *
     * @param servidor
     * @param nome
     * @return Tipo boolean indicando se a conexão foi efetuada com sucesso, ou
     * disparando uma das três exceções apresentadas.
     * @throws JahConectadoException
     * @throws NaoPossivelConectarException
     * @throws ArquivoMultiplayerException
     */
    public boolean conectar(String servidor, String nome)
            throws JahConectadoException, NaoPossivelConectarException, ArquivoMultiplayerException {
        // Calls the same singleton held in the field. Success is reported only by not throwing:
        // whenever conectar returns, the result is true.
        Proxy.getInstance().conectar(servidor, nome);
        return true;
    }

    public void desconectar() {
        // Disconnecting while not connected does nothing.
        try {
            this.proxy.desconectar();
        } catch (NaoConectadoException ex) {
        }
    }

    public void iniciarPartida() throws NaoConectadoException {
        // The 2 asks the server for a two-player match.
        proxy.iniciarPartida(2);
    }

    /**
     * Restart failures are printed to standard error and not reported to the caller.
     */
    public void reiniciarPartida() {
        try {
            this.proxy.reiniciarPartida();
        } catch (NaoConectadoException ex) {
            ex.printStackTrace(System.err);
        } catch (NaoJogandoException ex) {
            ex.printStackTrace(System.err);
        }

    }

    /**
     * Fetches the names of players 1 and 2 and returns whichever is not the local name. Example:
     * names "A" and "B" with nome "B" returns "A". If player 1's name matches nome, player 2's
     * name is returned.
     */
    public String informarNomeAdversario(String nome) {
        String aux1;
        String aux2;

        aux1 = proxy.obterNomeAdversario(1);
        aux2 = proxy.obterNomeAdversario(2);

        if (aux1.equals(nome)) {
            return aux2;
        } else {
            return aux1;
        }
    }

    /**
     * If the proxy reports the player is not in a match, the message is shown in an ownerless
     * dialog and the move is not sent.
     */
    public void enviarJogada(Lance jogada) {
        try {
            this.proxy.enviaJogada(jogada);
        } catch (NaoJogandoException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    @Override
    public void receberMensagem(String mensagem) {
    }

    //Recepção dos comandos de solicitação recebidos da Proxy (Ouvinte):
    @Override
    public void receberJogada(Jogada jogada) {
        jogo.receberJogada(jogada);
    }

    @Override
    public void iniciarNovaPartida(Integer posicao) {
        jogo.tratarInicioPartida(posicao);
    }

    @Override
    public void tratarPartidaNaoIniciada(String message) {
    }

    /**
     * A lost connection disconnects and resets the board through AtorJogador, then is shown like
     * an ended match: message and back to the connect card.
     */
    @Override
    public void tratarConexaoPerdida() {
        jogo.finalizarPartida();
        jogo.finalizarPartidaComErro("Conexão com o servidor perdida.");
    }

    @Override
    public void finalizarPartidaComErro(String message) {
        jogo.finalizarPartidaComErro(message);
    }

}
