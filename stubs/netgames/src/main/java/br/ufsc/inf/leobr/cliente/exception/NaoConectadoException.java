// Stand-in for the NetGames client library: not the real one, written from the games' callers.
package br.ufsc.inf.leobr.cliente.exception;

public class NaoConectadoException extends Exception {

    public NaoConectadoException() {
        super("Você não está conectado ao servidor.");
    }
}
