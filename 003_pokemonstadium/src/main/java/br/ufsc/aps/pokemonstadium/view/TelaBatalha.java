/*
 * Lays out the battle window as a vertical stack of four rows: the opponent's row from the
 * jogador2 labels, the local row from the jogador1 labels, a 2x2 grid of attack buttons and a row
 * of substitution buttons. Each button sends its own current text to the match, through
 * realizarAtaque or realizarSubstituicao, and passes the result to AtorJogador.enviarJogada.
 * Button texts must therefore be attack or Pokemon names. The window only builds and exposes its
 * labels and buttons; all text, icons and visibility of the substitution buttons are set by the
 * actor through the getters.
 */
package br.ufsc.aps.pokemonstadium.view;

import br.ufsc.aps.pokemonstadium.actor.AtorJogador;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Battle window: the opponent's side above, the local side below (player, Pokemon image and name,
 * HP and level), the four attacks and the substitution buttons. AtorJogador fills it.
 */
public class TelaBatalha extends JFrame {

    private final JLabel jogador1 = new JLabel();
    private final JLabel jogador2 = new JLabel();
    private final JLabel pokemonJogador1 = new JLabel();
    private final JLabel pokemonJogador2 = new JLabel();
    private final JLabel hpPokemon1 = new JLabel();
    private final JLabel hpPokemon2 = new JLabel();
    private final JLabel nivelPokemon1 = new JLabel();
    private final JLabel nivelPokemon2 = new JLabel();
    private final JButton jButton1 = new JButton();
    private final JButton jButton2 = new JButton();
    private final JButton jButton4 = new JButton();
    private final JButton jButton5 = new JButton();
    private final JButton subs1Button = new JButton();
    private final JButton subs2Button = new JButton();
    /**
     * Two rows of two with 6 px gaps, filled in add order: jButton1 and jButton2 on top, jButton5
     * and jButton4 below.
     */
    private final JPanel ataquePanel = new JPanel(new GridLayout(2, 2, 6, 6));

    public TelaBatalha(AtorJogador ator) {
        super("Pokemon Stadium - Batalha");
        // Same order as AtorJogador.popularAtaques: attacks 0 to 3 on buttons 1, 2, 5, 4.
        for (JButton ataque : new JButton[] {jButton1, jButton2, jButton5, jButton4}) {
            // getText() is read when the click happens, not when the listener is made, so
            // relabelling a button after a substitution changes the attack it sends.
            ataque.addActionListener(e -> ator.enviarJogada(ator.getPartida().realizarAtaque(ataque.getText())));
            ataquePanel.add(ataque);
        }
        JPanel substituicao = new JPanel(new FlowLayout(FlowLayout.LEFT));
        substituicao.add(new JLabel("Substituir por:"));
        for (JButton subs : new JButton[] {subs1Button, subs2Button}) {
            subs.addActionListener(e -> ator.enviarJogada(ator.getPartida().realizarSubstituicao(subs.getText())));
            // Both substitution buttons start hidden, and nothing in this class shows them again;
            // the actor must make them visible when there is a Pokemon to swap in.
            subs.setVisible(false);
            substituicao.add(subs);
        }
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        // BoxLayout along Y stacks in add order, so the opponent's row (index 2) sits above the
        // local row (index 1).
        add(lado(jogador2, pokemonJogador2, hpPokemon2, nivelPokemon2));
        add(lado(jogador1, pokemonJogador1, hpPokemon1, nivelPokemon1));
        add(ataquePanel);
        add(substituicao);
        setSize(560, 420);
        // A null reference centres the window on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Builds one player's row: name, Pokemon label, then HP and level each after a fixed caption,
     * left-aligned with 12 px between components.
     */
    private static JPanel lado(JLabel jogador, JLabel pokemon, JLabel hp, JLabel nivel) {
        JPanel lado = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 4));
        lado.add(jogador);
        lado.add(pokemon);
        lado.add(new JLabel("HP:"));
        lado.add(hp);
        lado.add(new JLabel("Nível:"));
        lado.add(nivel);
        return lado;
    }

    public JLabel getJogador1() {
        return jogador1;
    }

    public JLabel getJogador2() {
        return jogador2;
    }

    public JLabel getPokemonJogador1() {
        return pokemonJogador1;
    }

    public JLabel getPokemonJogador2() {
        return pokemonJogador2;
    }

    public JLabel getHpPokemon1() {
        return hpPokemon1;
    }

    public JLabel getHpPokemon2() {
        return hpPokemon2;
    }

    public JLabel getNivelPokemon1() {
        return nivelPokemon1;
    }

    public JLabel getNivelPokemon2() {
        return nivelPokemon2;
    }

    public JButton getjButton1() {
        return jButton1;
    }

    public JButton getjButton2() {
        return jButton2;
    }

    public JButton getjButton4() {
        return jButton4;
    }

    public JButton getjButton5() {
        return jButton5;
    }

    public JPanel getAtaquePanel() {
        return ataquePanel;
    }

    public JButton getSubs1Button() {
        return subs1Button;
    }

    public JButton getSubs2Button() {
        return subs2Button;
    }

}
