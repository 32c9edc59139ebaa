package br.ufsc.aps.pokemonstadium.model;

import br.ufsc.aps.pokemonstadium.type.Status;
import br.ufsc.inf.leobr.cliente.Jogada;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One side of the match: the battling Pokemon, the waiting ones and that player's latest Lance.
 */
public class Jogador implements Jogada {

    protected String username;
    protected List<Pokemon> pokemonsEspera;
    protected Pokemon pokemonBatalha;
    protected Lance jogadaLocal;

    public void limparJogada() {
        jogadaLocal.setNovo(false);
    }

    /**
     * Applies an attack by the given Pokemon to this player's battling Pokemon; a miss changes
     * nothing.
     */
    public void aplicarJogadaAtaque(Lance jogada, Pokemon pokemon) {
        if (jogada.getAtaque().verificaAcerto()) {
            double multiplicador = jogada.getAtaque().calcularMultiplicador(getPokemonBatalha().getTipo());
            int defesa = 0;
            int ataque = 0;
            int danoFinal = 0;
            // A TipoDano other than ESPECIAL or FISICO leaves attack and defense at 0, so damage
            // is just valor times the multiplier.
            switch (jogada.getAtaque().getTipoDano()) {
                case ESPECIAL:
                    ataque = pokemon.getAtaqueEspecial();
                    defesa = pokemonBatalha.getDefesaEspecial();
                    break;
                case FISICO:
                    ataque = pokemon.getAtaqueFisico();
                    defesa = pokemonBatalha.getDefesaFisica();
                    break;
                default:
                    break;
            }
            // An attack with valor 0 does no damage at all, even with the minimum rule below.
            if (jogada.getAtaque().getValor() != 0) {
                // When defense covers power plus attack, damage is 10 times the multiplier: 1.5
                // gives 15. Otherwise, for example (40 + 30 - 20) * 1.5 gives 75.
                if (defesa >= jogada.getAtaque().getValor() + ataque) {
                    danoFinal = (int) Math.floor(10 * multiplicador);
                } else {
                    danoFinal = (int) Math.floor((jogada.getAtaque().getValor() + ataque - defesa) * multiplicador);
                }
            }

            // HP is clamped at 0; a hit of exactly the remaining HP leaves 0 through the first
            // branch, without the status reset.
            if ((pokemonBatalha.getHp() - danoFinal) >= 0) {
                pokemonBatalha.setHp(pokemonBatalha.getHp() - danoFinal);
            } else {
                pokemonBatalha.setHp(0);
                pokemonBatalha.setStatus(Status.NORMAL);
                //logica quando o pokemon batalha desmaia
            }
        }

    }

    /**
     * The outgoing Pokemon goes to the back of the waiting list; when none is in battle the chosen
     * one is only taken out of the list. The waiting Pokemon itself comes in, not the copy that a
     * received Lance carries, which its sender may have sent after this turn's damage.
     */
    public void aplicarJogadaSubstituicao(Lance jogada) {
        jogada.setNovoPokemon(pokemonsEspera.get(pokemonsEspera.indexOf(jogada.getNovoPokemon())));
        if (pokemonBatalha != null) {
            Pokemon pokemonRecolhido = pokemonBatalha;
            pokemonBatalha = jogada.getNovoPokemon();
            pokemonsEspera.remove(jogada.getNovoPokemon());
            pokemonsEspera.add(pokemonRecolhido);
        } else {
            pokemonBatalha = jogada.getNovoPokemon();
            pokemonsEspera.remove(jogada.getNovoPokemon());
        }
    }

    /**
     * True only when no Pokemon is left waiting and the one in battle has fainted.
     */
    public boolean verificaPokemonsIncapacitados() {
        return (pokemonsEspera.size() <= 0 && pokemonBatalha.getHp() <= 0);
    }

    /**
     * Unlike aplicarJogadaSubstituicao, the fainted Pokemon in battle does not go back to the
     * waiting list, so the list empties as Pokemon faint.
     */
    public void substituirPokemonIncapacitado(Pokemon pokemon) {
        pokemonBatalha = pokemon;
        pokemonsEspera.remove(pokemon);
    }

    public void prepararJogador() {
        this.pokemonsEspera = new ArrayList<>();
        while (pokemonsEspera.size() < 3) {
            this.selecionarPokemon(pokemonBatalha);
        }
    }

    public void selecionarAcao() {

    }

    public void selecionarPokemon(Pokemon pokemon) {
        pokemon.atribuirNivel();
        pokemon.recalcularAtributos();
    }

    public Collection<Pokemon> listarPokemonsDisponiveis() {
        return pokemonsEspera;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<Pokemon> getPokemonsEspera() {
        return pokemonsEspera;
    }

    public void setPokemonsEspera(List<Pokemon> pokemonsEspera) {
        this.pokemonsEspera = pokemonsEspera;
    }

    public Pokemon getPokemonBatalha() {
        return pokemonBatalha;
    }

    public void setPokemonBatalha(Pokemon pokemonBatalha) {
        this.pokemonBatalha = pokemonBatalha;
    }

    public Lance getJogadaLocal() {
        return jogadaLocal;
    }

    public void setJogadaLocal(Lance jogadaLocal) {
        this.jogadaLocal = jogadaLocal;
    }

}
