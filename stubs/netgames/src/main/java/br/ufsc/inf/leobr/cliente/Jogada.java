// Stand-in for the NetGames client library: not the real one, written from the games' callers.
package br.ufsc.inf.leobr.cliente;

import java.io.Serializable;

/** Marca um objeto que viaja de um jogador ao outro; segue serializado pela rede. */
public interface Jogada extends Serializable {
}
