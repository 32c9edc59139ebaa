package br.ufsc.aps.battlebots.model;

/**
 * Jogador da partida e o robô que ele controla.
 */
public class Jogador {

    protected String nome;
    protected Robo robo;

    public Jogador(String nome) {
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }

    public Robo getRobo() {
        return robo;
    }

    public void setRobo(Robo robo) {
        this.robo = robo;
    }
}
