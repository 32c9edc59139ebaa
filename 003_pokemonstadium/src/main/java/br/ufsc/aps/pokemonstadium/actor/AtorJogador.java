/*
 * Connects the Swing login and battle windows to the Partida model and the AtorNetGames network
 * actor. The login fields supply the server and the username to conectar. prepararPartida builds a
 * fresh Partida, draws player one's side and sends player one's jogadaLocal. receberJogador then
 * draws the opponent and swaps the login window for the battle window. After that, enviarJogada
 * and receberJogada pass each Lance between the network and the model and redraw both Pokemon from
 * what the model holds, disabling the attack panel while a local move is pending.
 */
package br.ufsc.aps.pokemonstadium.actor;

import br.ufsc.aps.pokemonstadium.model.Ataque;
import br.ufsc.aps.pokemonstadium.model.Lance;
import br.ufsc.aps.pokemonstadium.model.Partida;
import br.ufsc.aps.pokemonstadium.model.Pokemon;
import br.ufsc.aps.pokemonstadium.view.TelaBatalha;
import br.ufsc.aps.pokemonstadium.view.TelaLogin;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class AtorJogador {

    protected Partida partida;
    protected AtorNetGames rede;
    protected String username;
    protected TelaLogin login;
    protected TelaBatalha batalha;
    protected boolean janelaTravada;

    /**
     * Partida, AtorNetGames and TelaBatalha each receive this actor. The battle window stays
     * hidden until receberJogador shows it, and closing it ends the whole program through
     * EXIT_ON_CLOSE.
     */
    public AtorJogador(TelaLogin login) {
        partida = new Partida(this);
        rede = new AtorNetGames(this);
        this.login = login;
        batalha = new TelaBatalha(this);
        batalha.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        batalha.setVisible(false);
    }

    public boolean conectar() {
        // jTextField2 holds the server and jTextField1 the username, which is kept for
        // prepararPartida.
        String servidor = login.getjTextField2().getText();
        username = login.getjTextField1().getText();
        return rede.conectar(servidor, username);
    }

    public boolean desconectar() {
        return rede.desconectar();
    }

    public void iniciarPartida() {
        rede.iniciarPartida();
    }

    public void prepararPartida() {
        // Each match starts afresh, like the first: a new Partida and no substitution offered yet.
        partida = new Partida(this);
        batalha.getSubs1Button().setVisible(false);
        batalha.getSubs2Button().setVisible(false);
        // The widgets below read getJogador1() right after this call, so player one has to be
        // prepared from the local username first.
        partida.prepararPartida(username);
        batalha.getJogador1().setText(partida.getJogador1().getUsername());
        batalha.getPokemonJogador1().setIcon(new ImageIcon(getClass().getResource(partida.getJogador1().getPokemonBatalha().getImgBack())));
        batalha.getPokemonJogador1().setText(partida.getJogador1().getPokemonBatalha().getNome());
        batalha.getHpPokemon1().setText(partida.getJogador1().getPokemonBatalha().getHp() + "");
        batalha.getNivelPokemon1().setText(partida.getJogador1().getPokemonBatalha().getNivel() + "");
        // The Pokemon needs at least four attacks, or get(3) in popularAtaques throws
        // IndexOutOfBoundsException.
        popularAtaques(partida.getJogador1().getPokemonBatalha());
        // The opponent's name comes from the network actor and goes through the same
        // prepararPartida call to set up the second player.
        String idAdversario = rede.informarNomeAdversario(username);
        partida.prepararPartida(idAdversario);
        // enviarJogador only sends the move; unlike enviarJogada it neither stores it, locks the
        // window nor redraws.
        enviarJogador(partida.getJogador1().getJogadaLocal());
    }

    /**
     * The move is stored as player one's jogadaLocal before sending, so receberJogada can see that
     * a turn is still pending.
     */
    public void enviarJogada(Lance lance) {
        partida.getJogador1().setJogadaLocal(lance);
        rede.enviarJogada(lance);
        travarJanela(true);
        atualizarJanelaJogo();
    }

    public void enviarJogador(Lance lance) {
        rede.enviarJogada(lance);
    }

    public void receberJogada(Lance lance) {
        partida.receberJogada(lance);
        atualizarJanelaJogo();
        // The panel is re-enabled only when player one has no pending local move; otherwise it
        // stays disabled as enviarJogada left it.
        if (partida.getJogador1().getJogadaLocal() == null) {
            travarJanela(false);
        }
    }

    /**
     * Both players' jogadaLocal must be set by now, since limparJogada calls setNovo(false) on it
     * and a null one throws NullPointerException.
     */
    public void receberJogador(Lance lance) {
        partida.receberJogadorPronto(lance);
        batalha.getJogador2().setText(partida.getJogador2().getUsername());
        batalha.getPokemonJogador2().setIcon(new ImageIcon(getClass().getResource(partida.getJogador2().getPokemonBatalha().getImgFront())));
        batalha.getPokemonJogador2().setText(partida.getJogador2().getPokemonBatalha().getNome());
        batalha.getHpPokemon2().setText(partida.getJogador2().getPokemonBatalha().getHp() + "");
        batalha.getNivelPokemon2().setText(partida.getJogador2().getPokemonBatalha().getNivel() + "");
        batalha.setVisible(true);
        login.setVisible(false);
        partida.getJogador1().limparJogada();
        partida.getJogador2().limparJogada();
    }

    public void redirecionaJanelaPrincipal() {
        batalha.setVisible(true);
    }

    /**
     * Both players need a non-null battle Pokemon here, or the reads throw NullPointerException.
     */
    public void atualizarJanelaJogo() {
        batalha.getPokemonJogador1().setIcon(new ImageIcon(getClass().getResource(partida.getJogador1().getPokemonBatalha().getImgBack())));
        batalha.getPokemonJogador1().setText(partida.getJogador1().getPokemonBatalha().getNome());
        batalha.getHpPokemon1().setText(partida.getJogador1().getPokemonBatalha().getHp() + "");
        batalha.getNivelPokemon1().setText(partida.getJogador1().getPokemonBatalha().getNivel() + "");
        batalha.getPokemonJogador2().setIcon(new ImageIcon(getClass().getResource(partida.getJogador2().getPokemonBatalha().getImgFront())));
        batalha.getPokemonJogador2().setText(partida.getJogador2().getPokemonBatalha().getNome());
        batalha.getHpPokemon2().setText(partida.getJogador2().getPokemonBatalha().getHp() + "");
        batalha.getNivelPokemon2().setText(partida.getJogador2().getPokemonBatalha().getNivel() + "");
        // Attacks 0 to 3 go to jButton1, jButton2, jButton5 and jButton4 in that order, the same
        // mapping popularAtaques uses.
        batalha.getjButton1().setText(partida.getJogador1().getPokemonBatalha().getAtaques().get(0).getNome());
        batalha.getjButton2().setText(partida.getJogador1().getPokemonBatalha().getAtaques().get(1).getNome());
        batalha.getjButton5().setText(partida.getJogador1().getPokemonBatalha().getAtaques().get(2).getNome());
        batalha.getjButton4().setText(partida.getJogador1().getPokemonBatalha().getAtaques().get(3).getNome());
    }

    /**
     * Returns the first attack of this Pokemon whose name equals nomeAtaque. If none does, for
     * example a label from another Pokemon, it returns null.
     */
    public Ataque recuperaAtaque(String nomeAtaque, Pokemon pokemon) {
        for (Ataque atk : pokemon.getAtaques()) {
            if (atk.getNome().equals(nomeAtaque)) {
                return atk;
            }
        }
        return null;
    }

    public void popularAtaques(Pokemon pokemon) {
        batalha.getjButton1().setText(pokemon.getAtaques().get(0).getNome());
        batalha.getjButton2().setText(pokemon.getAtaques().get(1).getNome());
        batalha.getjButton5().setText(pokemon.getAtaques().get(2).getNome());
        batalha.getjButton4().setText(pokemon.getAtaques().get(3).getNome());
    }

    /**
     * The panel's enabled flag is set to !travar, so true disables attacks and false enables them
     * again.
     */
    public void travarJanela(boolean travar) {
        if (travar) {
            batalha.getAtaquePanel().setEnabled(!travar);
        } else {
            batalha.getAtaquePanel().setEnabled(!travar);
        }
    }

    /**
     * With no battle Pokemon, the waiting Pokemon whose name matches the label still shown for
     * player one goes back into battle and leaves the list. If no name matches, the battle Pokemon
     * stays null.
     */
    public void checaPokemonBatalha() {
        if (partida.getJogador1().getPokemonBatalha() == null) {
            for (Pokemon p : partida.getJogador1().getPokemonsEspera()) {
                if (batalha.getPokemonJogador1().getText().equals(p.getNome())) {
                    partida.getJogador1().setPokemonBatalha(p);
                    partida.getJogador1().getPokemonsEspera().remove(p);
                    // Leaving the loop right after remove avoids the
                    // ConcurrentModificationException the list iterator would throw on its next
                    // step.
                    break;
                }
            }
        }
    }

    /**
     * Two waiting Pokemon show both buttons and one shows only the first; any other count, zero
     * included, hides both.
     */
    public void populaSubstituicao() {
        if (partida.getJogador1().getPokemonsEspera().size() == 2) {
            batalha.getSubs1Button().setText(partida.getJogador1().getPokemonsEspera().get(0).getNome());
            batalha.getSubs2Button().setText(partida.getJogador1().getPokemonsEspera().get(1).getNome());
            batalha.getSubs1Button().setVisible(true);
            batalha.getSubs2Button().setVisible(true);
        } else if (partida.getJogador1().getPokemonsEspera().size() == 1) {
            batalha.getSubs1Button().setText(partida.getJogador1().getPokemonsEspera().get(0).getNome());
            batalha.getSubs1Button().setVisible(true);
            batalha.getSubs2Button().setVisible(false);
        } else {
            batalha.getSubs1Button().setVisible(false);
            batalha.getSubs2Button().setVisible(false);
        }
    }

    /**
     * Only the windows are swapped; the Partida stays until the next prepararPartida replaces it.
     */
    public void finalizarPartida() {
        batalha.setVisible(false);
        login.setVisible(true);
    }

    public Partida getPartida() {
        return partida;
    }

    public void setPartida(Partida partida) {
        this.partida = partida;
    }

    public AtorNetGames getRede() {
        return rede;
    }

    public void setRede(AtorNetGames rede) {
        this.rede = rede;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public TelaBatalha getBatalha() {
        return batalha;
    }

    public void setBatalha(TelaBatalha batalha) {
        this.batalha = batalha;
    }

}
