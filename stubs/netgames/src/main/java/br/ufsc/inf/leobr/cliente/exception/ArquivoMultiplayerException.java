// Stand-in for the NetGames client library: not the real one, written from the games' callers.
package br.ufsc.inf.leobr.cliente.exception;

public class ArquivoMultiplayerException extends Exception {

    public ArquivoMultiplayerException() {
        super("Arquivo de configuração multiplayer inválido.");
    }
}
