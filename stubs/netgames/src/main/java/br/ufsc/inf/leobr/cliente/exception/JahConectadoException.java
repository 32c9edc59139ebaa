// Stand-in for the NetGames client library: not the real one, written from the games' callers.
package br.ufsc.inf.leobr.cliente.exception;

public class JahConectadoException extends Exception {

    public JahConectadoException() {
        super("Você já está conectado ao servidor.");
    }
}
