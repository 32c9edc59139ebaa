/*
 * Wraps a player's list of move codes as a Jogada so it can be sent through the proxy and told
 * apart on receipt.
 */
package br.ufsc.aps.battlebots.network;

import br.ufsc.inf.leobr.cliente.Jogada;

import java.util.List;

/**
 * Encapsula os movimentos do jogador atual
 *
 */
public class Movimento implements Jogada {

    protected List<Integer> movimentos;

    public Movimento(List<Integer> movimentos) {
        this.movimentos = movimentos;
    }

    public List<Integer> getMovimentos() {
        return movimentos;
    }

}
