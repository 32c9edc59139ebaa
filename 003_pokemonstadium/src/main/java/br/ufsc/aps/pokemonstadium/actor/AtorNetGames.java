package br.ufsc.aps.pokemonstadium.actor;

import br.ufsc.aps.pokemonstadium.model.Lance;
import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.OuvidorProxy;
import br.ufsc.inf.leobr.cliente.Proxy;
import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import javax.swing.JOptionPane;

/**
 * Adapter between AtorJogador and the Proxy singleton: requests go to the proxy, and as its
 * listener (registered on construction) the proxy's callbacks are handed to the AtorJogador.
 * Failures are shown to the user.
 */
public class AtorNetGames implements OuvidorProxy {

    protected Proxy proxy;
    protected AtorJogador jogo;

    public AtorNetGames(AtorJogador atorJogador) {
        this.jogo = atorJogador;
        this.proxy = Proxy.getInstance();
        this.proxy.addOuvinte(this);
    }

    public boolean conectar(String servidor, String nome) {
        try {
            proxy.conectar(servidor, nome);
            return true;
        } catch (JahConectadoException | NaoPossivelConectarException | ArquivoMultiplayerException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
            return false;
        }
    }

    public boolean desconectar() {
        try {
            proxy.desconectar();
            return true;
        } catch (NaoConectadoException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
            return false;
        }
    }

    /**
     * Asks the server for a two-player match.
     */
    public void iniciarPartida() {
        try {
            proxy.iniciarPartida(2);
        } catch (NaoConectadoException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /**
     * Returns whichever of the names at positions 1 and 2 is not the given one.
     */
    public String informarNomeAdversario(String nome) {
        String nome1 = proxy.obterNomeAdversario(1);
        return nome1.equals(nome) ? proxy.obterNomeAdversario(2) : nome1;
    }

    public void enviarJogada(Lance lance) {
        try {
            proxy.enviaJogada(lance);
        } catch (NaoJogandoException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    @Override
    public void iniciarNovaPartida(Integer posicao) {
        jogo.prepararPartida();
    }

    /**
     * A Lance carrying a Jogador is the opponent's ready player; any other is a turn's move.
     */
    @Override
    public void receberJogada(Jogada jogada) {
        Lance lance = (Lance) jogada;
        if (lance.getJogador() != null) {
            jogo.receberJogador(lance);
        } else {
            jogo.receberJogada(lance);
        }
    }

    @Override
    public void finalizarPartidaComErro(String message) {
        JOptionPane.showMessageDialog(null, message);
        jogo.finalizarPartida();
    }

    @Override
    public void tratarConexaoPerdida() {
        JOptionPane.showMessageDialog(null, "A conexão com o servidor foi perdida.");
        jogo.finalizarPartida();
    }

    @Override
    public void receberMensagem(String msg) {
    }

    @Override
    public void tratarPartidaNaoIniciada(String message) {
    }

}
