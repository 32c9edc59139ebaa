package br.ufsc.aps.pokemonstadium.model;

import br.ufsc.aps.pokemonstadium.type.Status;
import br.ufsc.aps.pokemonstadium.type.Tipo;
import br.ufsc.inf.leobr.cliente.Jogada;

import java.util.ArrayList;
import java.util.List;

/**
 * A Pokemon; implementing Jogada lets it travel inside a Lance. Two Pokemon with the same name are
 * equal, so the copy that arrives in a substitution Lance finds the original in a waiting list.
 */
public class Pokemon implements Jogada {

    protected String nome;
    protected Tipo tipo;
    protected Status status;
    protected int nivel;
    protected int hp;
    protected int ataqueFisico;
    protected int defesaFisica;
    protected int ataqueEspecial;
    protected int defesaEspecial;
    protected int velocidade;
    /**
     * Level at which the Pokemon evolves; atribuirNivel draws a level below it.
     */
    protected int nivelEvolucao;
    /**
     * Attributes per level as given to the constructor (hp, physical attack and defense, special
     * attack and defense, speed); recalcularAtributos multiplies them by the level.
     */
    protected int[] base;
    protected List<Ataque> ataques = new ArrayList<>();
    protected String imgBack;
    protected String imgFront;

    public Pokemon(String nome, Tipo tipo, Status status, int nivel, int hp, int ataqueFisico, int defesaFisica,
            int ataqueEspecial, int defesaEspecial, int velocidade, int nivelEvolucao, String imgBack, String imgFront) {
        this.nome = nome;
        this.tipo = tipo;
        this.status = status;
        this.nivel = nivel;
        this.nivelEvolucao = nivelEvolucao;
        this.base = new int[] {hp, ataqueFisico, defesaFisica, ataqueEspecial, defesaEspecial, velocidade};
        this.imgBack = imgBack;
        this.imgFront = imgFront;
        recalcularAtributos();
    }

    /**
     * Draws a level from half the evolution level up to the one before it (8 to 15 for 16) and
     * recalculates the attributes.
     */
    public void atribuirNivel() {
        nivel = nivelEvolucao / 2 + (int) (Math.random() * (nivelEvolucao - nivelEvolucao / 2));
        recalcularAtributos();
    }

    /**
     * Each attribute becomes its value per level times the level; HP is back to full.
     */
    public void recalcularAtributos() {
        hp = base[0] * nivel;
        ataqueFisico = base[1] * nivel;
        defesaFisica = base[2] * nivel;
        ataqueEspecial = base[3] * nivel;
        defesaEspecial = base[4] * nivel;
        velocidade = base[5] * nivel;
    }

    /**
     * Raises the Pokemon to its evolution level.
     */
    public void evoluir() {
        nivel = nivelEvolucao;
        recalcularAtributos();
    }

    @Override
    public boolean equals(Object outro) {
        return outro instanceof Pokemon && ((Pokemon) outro).nome.equals(nome);
    }

    @Override
    public int hashCode() {
        return nome.hashCode();
    }

    public String getNome() {
        return nome;
    }

    public Tipo getTipo() {
        return tipo;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public int getNivel() {
        return nivel;
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getAtaqueFisico() {
        return ataqueFisico;
    }

    public int getDefesaFisica() {
        return defesaFisica;
    }

    public int getAtaqueEspecial() {
        return ataqueEspecial;
    }

    public int getDefesaEspecial() {
        return defesaEspecial;
    }

    public int getVelocidade() {
        return velocidade;
    }

    public List<Ataque> getAtaques() {
        return ataques;
    }

    public String getImgBack() {
        return imgBack;
    }

    public String getImgFront() {
        return imgFront;
    }

}
