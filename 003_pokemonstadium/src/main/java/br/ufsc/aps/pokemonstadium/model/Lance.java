/*
 * A move exchanged between players. It carries a substitution flag with the incoming novoPokemon,
 * an ataque, the sending Jogador and a novo flag that Jogador.limparJogada sets to false.
 * Jogador.aplicarJogadaSubstituicao replaces novoPokemon with the equal Pokemon from the waiting
 * list before using it, so only equality with that list matters.
 */
package br.ufsc.aps.pokemonstadium.model;

import br.ufsc.inf.leobr.cliente.Jogada;

public class Lance implements Jogada {

    protected Pokemon novoPokemon;
    protected Jogador jogador;
    protected boolean substituicao;
    protected boolean novo;
    protected Ataque ataque;

    public Pokemon getNovoPokemon() {
        return novoPokemon;
    }

    public void setNovoPokemon(Pokemon novoPokemon) {
        this.novoPokemon = novoPokemon;
    }

    public Jogador getJogador() {
        return jogador;
    }

    public void setJogador(Jogador jogador) {
        this.jogador = jogador;
    }

    public boolean isSubstituicao() {
        return substituicao;
    }

    public void setSubstituicao(boolean substituicao) {
        this.substituicao = substituicao;
    }

    public boolean isNovo() {
        return novo;
    }

    public void setNovo(boolean novo) {
        this.novo = novo;
    }

    public Ataque getAtaque() {
        return ataque;
    }

    public void setAtaque(Ataque ataque) {
        this.ataque = ataque;
    }

}
