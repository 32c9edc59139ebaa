// Stand-in for the NetGames client library: not the real one, written from the games' callers.
package br.ufsc.inf.leobr.cliente.exception;

public class NaoPossivelConectarException extends Exception {

    public NaoPossivelConectarException() {
        super("Não foi possível conectar ao servidor.");
    }
}
