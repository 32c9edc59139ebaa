/*
 * Holds one attack's name, type, effect, damage kind, power and hit chance, and implements Jogada
 * like Lance and Jogador. Jogador.aplicarJogadaAtaque first asks verificaAcerto whether the attack
 * lands. Only on a hit does it call calcularMultiplicador for the type factor against the
 * defender's type. That factor then scales power plus attacker stat minus defender stat.
 */
package br.ufsc.aps.pokemonstadium.model;

import br.ufsc.aps.pokemonstadium.type.Status;
import br.ufsc.aps.pokemonstadium.type.Tipo;
import br.ufsc.aps.pokemonstadium.type.TipoDano;
import br.ufsc.inf.leobr.cliente.Jogada;

public class Ataque implements Jogada {

    protected String nome;
    protected Tipo tipo;
    protected Status efeito;
    /**
     * tipoDano picks the stats that aplicarJogadaAtaque compares. ESPECIAL sets special attack
     * against special defence and FISICO physical against physical; any other value leaves both at
     * 0.
     */
    protected TipoDano tipoDano;
    /**
     * valor is the power added to the attacker's stat, and a valor of 0 makes a hit deal no
     * damage. Example: valor 40, attack 50, defence 30 and a factor of 1.5 give floor(60 * 1.5) =
     * 90. With defence 100, the floor(10 * 1.5) = 15 minimum applies instead.
     */
    protected int valor;
    /**
     * chanceAcerto is compared with a roll in verificaAcerto. A value of 99 or more makes every
     * roll hit, and a negative value makes every roll miss.
     */
    protected int chanceAcerto;

    /**
     * Every field stays null or zero here, so tipo must be set before calcularMultiplicador, whose
     * switch throws NullPointerException on a null type.
     */
    public Ataque() {

    }

    public Ataque(String nome, Tipo tipo, Status efeito, TipoDano tipoDano, int valor, int chanceAcerto) {
        this.nome = nome;
        this.tipo = tipo;
        this.efeito = efeito;
        this.tipoDano = tipoDano;
        this.valor = valor;
        this.chanceAcerto = chanceAcerto;
    }

    public boolean verificaAcerto() {
        // The roll runs from 0 to 99 and hits when it is at most chanceAcerto, so a chanceAcerto
        // of 70 hits on 71 of the 100 values.
        if ((int) (Math.random() * 100) <= chanceAcerto) {
            return true;
        }
        return false;
    }

    /**
     * The outer switch picks the attack's own type and the inner one the defender's type. Strong
     * pairs get 1.5, weak ones 0.5, no effect 0.0 and unlisted pairs 1.0. For example, FOGO
     * against PLANTA gives 1.5 and PLANTA against FOGO gives 0.5. A null tipoOponente throws
     * NullPointerException once an outer case matches.
     */
    public double calcularMultiplicador(Tipo tipoOponente) {
        // Every inner branch, default included, returns, so no outer case falls through into the
        // next one.
        switch (tipo) {
            case PLANTA:
                switch (tipoOponente) {
                    case AGUA:
                        return 1.5;
                    case FOGO:
                        return 0.5;
                    case INSETO:
                        return 0.5;
                    case PEDRA:
                        return 1.5;
                    case TERRA:
                        return 1.5;
                    case ELETRICO:
                        return 0.5;
                    case PLANTA:
                        return 0.5;
                    case VENENO:
                        return 0.5;
                    default:
                        return 1.0;
                }
            case FOGO:
                switch (tipoOponente) {
                    case AGUA:
                        return 0.5;
                    case PEDRA:
                        return 0.5;
                    case PLANTA:
                        return 1.5;
                    case TERRA:
                        return 0.5;
                    case FOGO:
                        return 0.5;
                    case INSETO:
                        return 1.5;
                    case VENENO:
                        return 1.5;
                    case GELO:
                        return 1.5;
                    default:
                        return 1.0;
                }
            case AGUA:
                switch (tipoOponente) {
                    case AGUA:
                        return 0.5;
                    case PEDRA:
                        return 1.5;
                    case PLANTA:
                        return 0.5;
                    case FOGO:
                        return 1.5;
                    case ELETRICO:
                        return 0.5;
                    case VENENO:
                        return 0.5;
                    case TERRA:
                        return 1.5;
                    default:
                        return 1.0;
                }
            case INSETO:
                switch (tipoOponente) {
                    case PSIQUICO:
                        return 1.5;
                    case FOGO:
                        return 0.5;
                    case INSETO:
                        return 0.5;
                    default:
                        return 1.0;
                }
            case FANTASMA:
                switch (tipoOponente) {
                    case FANTASMA:
                        return 1.5;
                    case PSIQUICO:
                        return 1.5;
                    case NORMAL:
                        // A factor of 0.0 zeroes the damage, even the floor(10 * factor) minimum
                        // used when defence reaches power plus attack.
                        return 0.0;
                    default:
                        return 1.0;
                }
            case PEDRA:
                switch (tipoOponente) {
                    case TERRA:
                        return 0.5;
                    case PEDRA:
                        return 0.5;
                    case VOADOR:
                        return 1.5;
                    case ELETRICO:
                        return 1.5;
                    default:
                        return 1.0;
                }
            case LUTADOR:
                switch (tipoOponente) {
                    case LUTADOR:
                        return 0.5;
                    case NORMAL:
                        return 1.5;
                    default:
                        return 1.0;
                }
            case DRAGAO:
                switch (tipoOponente) {
                    case DRAGAO:
                        return 1.5;
                    case GELO:
                        return 0.5;
                    default:
                        return 1.0;
                }
            case TERRA:
                switch (tipoOponente) {
                    case PEDRA:
                        return 1.5;
                    case VOADOR:
                        return 0.0;
                    case ELETRICO:
                        return 1.5;
                    case TERRA:
                        return 0.5;
                    case PLANTA:
                        return 0.5;
                    default:
                        return 1.0;
                }
            case ELETRICO:
                switch (tipoOponente) {
                    case AGUA:
                        return 1.5;
                    case TERRA:
                        return 0.0;
                    case VOADOR:
                        return 1.5;
                    case PEDRA:
                        return 0.0;
                    case PLANTA:
                        return 0.5;
                    case ELETRICO:
                        return 0.5;
                    default:
                        return 1.0;
                }
            case VENENO:
                switch (tipoOponente) {
                    case PSIQUICO:
                        return 0.5;
                    case ELETRICO:
                        return 0.5;
                    case PLANTA:
                        return 1.5;
                    case VENENO:
                        return 0.5;
                    default:
                        // The int 1 widens to 1.0, the same neutral factor as the other defaults.
                        return 1;
                }
            case PSIQUICO:
                switch (tipoOponente) {
                    case LUTADOR:
                        return 1.5;
                    case VENENO:
                        return 1.5;
                    case PSIQUICO:
                        return 1.5;
                    case FANTASMA:
                        return 1.5;
                    case INSETO:
                        return 0.5;
                    default:
                        return 1.0;
                }
            case VOADOR:
                switch (tipoOponente) {
                    case PEDRA:
                        return 0.5;
                    case TERRA:
                        return 0.5;
                    case PLANTA:
                        return 1.5;
                    case ELETRICO:
                        return 0.5;
                    case VOADOR:
                        return 0.5;
                    case INSETO:
                        return 1.5;
                    default:
                        return 1.0;
                }
            case GELO:
                switch (tipoOponente) {
                    case VOADOR:
                        return 1.5;
                    case DRAGAO:
                        return 1.5;
                    case GELO:
                        return 0.5;
                    default:
                        return 1.0;
                }
            case NORMAL:
                switch (tipoOponente) {
                    case LUTADOR:
                        return 0.5;
                    case NORMAL:
                        return 0.5;
                    default:
                        return 1;
                }

        }
        // Reached only when the attack's type has no case above, which gives neutral damage
        // against every defender.
        return 1.0;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Tipo getTipo() {
        return tipo;
    }

    public void setTipo(Tipo tipo) {
        this.tipo = tipo;
    }

    public Status getEfeito() {
        return efeito;
    }

    public void setEfeito(Status efeito) {
        this.efeito = efeito;
    }

    public TipoDano getTipoDano() {
        return tipoDano;
    }

    public void setTipoDano(TipoDano tipoDano) {
        this.tipoDano = tipoDano;
    }

    public int getValor() {
        return valor;
    }

    public void setValor(int valor) {
        this.valor = valor;
    }

    public int getChanceAcerto() {
        return chanceAcerto;
    }

    public void setChanceAcerto(int chanceAcerto) {
        this.chanceAcerto = chanceAcerto;
    }

}
