/*
 * Builds the login window and creates the player's actor with it. Three buttons drive the actor:
 * Conectar and Desconectar show a success dialog only when the actor returns true, and Iniciar
 * partida hands straight to the actor. The two text fields are read by the actor through their
 * getters.
 */
package br.ufsc.aps.pokemonstadium.view;

import br.ufsc.aps.pokemonstadium.actor.AtorJogador;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * First window: the player's name and the server, and the buttons to connect, start a match and
 * disconnect. Failures are shown by AtorNetGames, successes here.
 */
public class TelaLogin extends JFrame {

    private final JTextField jTextField1 = new JTextField(15);
    private final JTextField jTextField2 = new JTextField(15);
    private final AtorJogador ator;

    public TelaLogin() {
        super("Pokemon Stadium");
        // Each login window makes and owns its own actor, passing itself so the actor can read the
        // name and server fields and later hide or show this window.
        ator = new AtorJogador(this);
        JButton conectar = new JButton("Conectar");
        JButton desconectar = new JButton("Desconectar");
        JButton iniciar = new JButton("Iniciar partida");
        conectar.addActionListener(e -> {
            // A false result shows nothing here.
            if (ator.conectar()) {
                JOptionPane.showMessageDialog(this, "Conectado ao servidor.");
            }
        });
        desconectar.addActionListener(e -> {
            if (ator.desconectar()) {
                JOptionPane.showMessageDialog(this, "Desconectado do servidor.");
            }
        });
        // No dialog on this path; whatever the start leads to is left to the actor.
        iniciar.addActionListener(e -> ator.iniciarPartida());
        // Zero rows with two columns grows as needed: the seven components fill three full rows
        // and put Iniciar partida alone in the fourth.
        setLayout(new GridLayout(0, 2, 6, 6));
        add(new JLabel("Nome:"));
        add(jTextField1);
        add(new JLabel("Servidor:"));
        add(jTextField2);
        add(conectar);
        add(desconectar);
        add(iniciar);
        pack();
        setLocationRelativeTo(null);
    }

    public JTextField getjTextField1() {
        return jTextField1;
    }

    public JTextField getjTextField2() {
        return jTextField2;
    }

}
