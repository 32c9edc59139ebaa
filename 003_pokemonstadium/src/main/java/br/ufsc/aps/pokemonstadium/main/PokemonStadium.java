/*
 * Starts the program by showing the login window, whose closing exits the application.
 */
package br.ufsc.aps.pokemonstadium.main;

import br.ufsc.aps.pokemonstadium.view.TelaLogin;

import javax.swing.JFrame;

public class PokemonStadium {

    public static void main(String[] args) {
        TelaLogin login = new TelaLogin();
        login.setVisible(true);
        login.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
}
