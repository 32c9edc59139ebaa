// Stand-in for the NetGames client library: not the real one, written from the games' callers.
package br.ufsc.inf.leobr.cliente.exception;

public class NaoJogandoException extends Exception {

    public NaoJogandoException() {
        super("Você não está jogando uma partida.");
    }
}
