/*
 * Player card holding attack, defence and midfield ratings, a shirt number and a nationality, all
 * as boxed values. The no-arg constructor leaves them all null. Sorting goes by shirt number.
 * Equality compares the HTML text produced by toString, so two players are equal only when every
 * shown field matches.
 */
package br.ufsc.aps.convocados;

import java.io.Serializable;

public class Jogador implements Comparable<Jogador>, Serializable {

    /**
     * Argument order is attack, defence, midfield, number, nationality, unlike the
     * defence-midfield-attack order the labels display.
     */
    public Jogador(Integer ataque, Integer defesa, Integer meioCampo, Integer numero, Nacionalidade nacionalidade) {
        this.ataque = ataque;
        this.defesa = defesa;
        this.meioCampo = meioCampo;
        this.numero = numero;
        this.nacionalidade = nacionalidade;
    }

    public Jogador() {
    }

    public Integer getAtaque() {
        return ataque;
    }

    public void setAtaque(Integer ataque) {
        this.ataque = ataque;
    }

    public Integer getDefesa() {
        return defesa;
    }

    public void setDefesa(Integer defesa) {
        this.defesa = defesa;
    }

    public Integer getMeioCampo() {
        return meioCampo;
    }

    public void setMeioCampo(Integer meioCampo) {
        this.meioCampo = meioCampo;
    }

    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public Nacionalidade getNacionalidade() {
        return nacionalidade;
    }

    public void setNacionalidade(Nacionalidade nacionalidade) {
        this.nacionalidade = nacionalidade;
    }

    @Override
    public String toString() {
        String descricao = "<HTML><p>Jogador camisa: " + getNumero();
        descricao += "</p><p>Ataque: " + getAtaque();
        descricao += "</p><p>Defesa: " + getDefesa();
        descricao += "</p><p>Meio: " + getMeioCampo();
        // The nationality must be non-null, or toString throws NullPointerException, and equals
        // with it.
        descricao += "</p><p>Nacionalidade: " + getNacionalidade().getPais() + "</p><HTML>";
        return descricao;
    }

    public int compareTo(Jogador o) {
        // Throws NullPointerException if either number is null; two players with the same number
        // compare as 0 even when equals is false.
        return getNumero().compareTo(o.getNumero());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Jogador) {
            Jogador outro = (Jogador) obj;
            // Only the fields printed by toString take part, so two players with the same number,
            // ratings and country are equal.
            return toString().equals(outro.toString());
        }
        return false;
    }
    private Integer ataque;
    private Integer defesa;
    private Integer meioCampo;
    private Integer numero;
    private Nacionalidade nacionalidade;
}
