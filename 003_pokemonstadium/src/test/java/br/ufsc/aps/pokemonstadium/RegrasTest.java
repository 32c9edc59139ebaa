/*
 * Checks the battle rules offline: one login window and its actor are made for the whole class,
 * and each test puts a new Partida on that actor and builds both players by hand. Pokemon come
 * from pk, players from jogador with a ready lance, and turno installs them as local and remote
 * before calling aplicarTurno; dano applies one attack directly through
 * Jogador.aplicarJogadaAtaque. Dialogs the rules show are recorded into MENSAGENS by the watcher,
 * which also closes them so a modal message does not block the test, and the tests compare them
 * with exact texts.
 */
package br.ufsc.aps.pokemonstadium;

import br.ufsc.aps.pokemonstadium.actor.AtorJogador;
import br.ufsc.aps.pokemonstadium.model.Ataque;
import br.ufsc.aps.pokemonstadium.model.Jogador;
import br.ufsc.aps.pokemonstadium.model.Lance;
import br.ufsc.aps.pokemonstadium.model.Partida;
import br.ufsc.aps.pokemonstadium.model.Pokemon;
import br.ufsc.aps.pokemonstadium.type.Status;
import br.ufsc.aps.pokemonstadium.type.Tipo;
import br.ufsc.aps.pokemonstadium.type.TipoDano;
import br.ufsc.aps.pokemonstadium.view.TelaLogin;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static br.ufsc.aps.pokemonstadium.Tela.MENSAGENS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The rules of a turn, on a Partida whose two players are built here. */
class RegrasTest {

    /**
     * One image path serves as both images of every Pokemon built here.
     */
    private static final String IMG = "/br/ufsc/aps/pokemonstadium/images/bulba_front.png";
    /** NORMAL against NORMAL is 0.5: (100 + 10 - 10) * 0.5 = 50 of damage. */
    private static final Ataque FORTE = new Ataque("Forte", Tipo.NORMAL, Status.NORMAL, TipoDano.FISICO, 100, 100);
    /**
     * Power 0, for an attack that should not end the defender.
     */
    private static final Ataque NULO = new Ataque("Nulo", Tipo.NORMAL, Status.NORMAL, TipoDano.FISICO, 0, 100);

    /**
     * Shared by all tests; the actor is read from the window by reflection.
     */
    private static TelaLogin login;
    private static AtorJogador ator;
    /**
     * A new match for each test, so no HP, fainting or winner carries over.
     */
    private Partida partida;

    @BeforeAll
    static void tela() throws Exception {
        // The watcher must run before any rule shows a dialog, or a modal dialog would block the
        // test thread.
        Tela.vigiarDialogos();
        login = Tela.novaTela();
        ator = Tela.ator(login);
    }

    @AfterAll
    static void fechar() {
        Tela.naEdt(() -> {
            ator.getBatalha().dispose();
            login.dispose();
        });
    }

    @BeforeEach
    void novaPartida() {
        // The actor must point at this match, since the rules report through it; MENSAGENS is
        // cleared so each test sees only its own messages.
        partida = new Partida(ator);
        ator.setPartida(partida);
        MENSAGENS.clear();
    }

    /**
     * The five attributes are passed in the order of atributos[0] to atributos[4]; the level is 1.
     */
    private static Pokemon pk(String nome, Tipo tipo, int hp, int[] atributos) {
        return new Pokemon(nome, tipo, Status.NORMAL, 1, hp, atributos[0], atributos[1], atributos[2], atributos[3],
                atributos[4], 16, IMG, IMG);
    }

    /**
     * Every attribute is 10 except speed, and all four attacks are FORTE, so by the formula above
     * each hit between these Pokemon does 50.
     */
    private static Pokemon pk(String nome, int hp, int velocidade) {
        Pokemon p = pk(nome, Tipo.NORMAL, hp, new int[] {10, 10, 10, 10, velocidade});
        for (int i = 0; i < 4; i++) {
            p.getAtaques().add(FORTE);
        }
        return p;
    }

    /**
     * The lance is marked new with the given attack, so the player counts as having moved and
     * aplicarTurno can resolve at once.
     */
    private static Jogador jogador(String nome, Ataque ataque, Pokemon batalha, Pokemon... espera) {
        Jogador j = new Jogador();
        j.setUsername(nome);
        j.setPokemonBatalha(batalha);
        j.setPokemonsEspera(new ArrayList<>(List.of(espera)));
        Lance lance = new Lance();
        lance.setAtaque(ataque);
        lance.setNovo(true);
        j.setJogadaLocal(lance);
        return j;
    }

    /**
     * The local player goes in as jogador1 and the remote as jogador2, the same roles the network
     * test reads.
     */
    private void turno(Jogador local, Jogador remoto) {
        partida.setJogador1(local);
        partida.setJogador2(remoto);
        partida.aplicarTurno();
    }

    /**
     * Skips turn order entirely and returns the HP the defender lost; the target player's own
     * attack is null since it never acts.
     */
    private static int dano(Ataque ataque, Pokemon atacante, Pokemon defensor) {
        Jogador alvo = jogador("Alvo", null, defensor);
        Lance lance = new Lance();
        lance.setAtaque(ataque);
        int antes = defensor.getHp();
        alvo.aplicarJogadaAtaque(lance, atacante);
        return antes - defensor.getHp();
    }

    @Test
    void danoFisicoEEspecialComMinimoSemEfeitoEHpAteZero() {
        // attributes: physical attack, physical defense, special attack, special defense, speed
        Pokemon atacante = pk("Atacante", Tipo.AGUA, 100, new int[] {35, 5, 30, 5, 1});
        Pokemon fogo = pk("Fogo", Tipo.FOGO, 500, new int[] {1, 15, 1, 20, 1});
        // Special: (40 + 30 - 20) * 1.5 = 75, so water against fire is 1.5.
        assertEquals(75, dano(new Ataque("Jato", Tipo.AGUA, Status.NORMAL, TipoDano.ESPECIAL, 40, 100), atacante, fogo));
        // Physical: (40 + 35 - 15) * 1.5 = 90, using the physical pair of attributes instead.
        assertEquals(90, dano(new Ataque("Cauda", Tipo.AGUA, Status.NORMAL, TipoDano.FISICO, 40, 100), atacante, fogo));
        Pokemon muralha = pk("Muralha", Tipo.FOGO, 500, new int[] {1, 50, 1, 1, 1});
        // 10 + 35 - 50 = -5, yet the damage is 15 = 10 * 1.5, so here the negative base is raised
        // to 10 before the multiplier.
        assertEquals(15, dano(new Ataque("Cauda", Tipo.AGUA, Status.NORMAL, TipoDano.FISICO, 10, 100), atacante, muralha));
        Pokemon normal = pk("Normal", Tipo.NORMAL, 500, new int[] {1, 1, 1, 1, 1});
        // A multiplier of 0 gives 0 even with power 90.
        assertEquals(0, dano(new Ataque("Vulto", Tipo.FANTASMA, Status.NORMAL, TipoDano.FISICO, 90, 100), atacante, normal));
        Pokemon fraco = pk("Fraco", Tipo.FOGO, 20, new int[] {1, 15, 1, 20, 1});
        dano(new Ataque("Jato", Tipo.AGUA, Status.NORMAL, TipoDano.ESPECIAL, 40, 100), atacante, fraco);
        // 75 damage against 20 HP leaves 0, not a negative value.
        assertEquals(0, fraco.getHp());
    }

    @Test
    void multiplicadoresDeTipo() {
        assertEquals(1.5, new Ataque("a", Tipo.PLANTA, Status.NORMAL, TipoDano.FISICO, 1, 1).calcularMultiplicador(Tipo.AGUA));
        assertEquals(0.5, new Ataque("a", Tipo.FOGO, Status.NORMAL, TipoDano.FISICO, 1, 1).calcularMultiplicador(Tipo.AGUA));
        assertEquals(0.0, new Ataque("a", Tipo.ELETRICO, Status.NORMAL, TipoDano.FISICO, 1, 1).calcularMultiplicador(Tipo.TERRA));
        assertEquals(1.0, new Ataque("a", Tipo.AGUA, Status.NORMAL, TipoDano.FISICO, 1, 1).calcularMultiplicador(Tipo.NORMAL));
    }

    @Test
    void oMaisRapidoAgeAntesEODesmaiadoDaLugarAoProximo() {
        // Rapido (speed 20) hits first for 50 and ends Lento's 40 HP, so Lento never answers and
        // Ana keeps 100; Proximo comes in and Bia's waiting list drops from 2 to 1.
        Jogador ana = jogador("Ana", FORTE, pk("Rapido", 100, 20), pk("Reserva", 100, 1));
        Jogador bia = jogador("Bia", FORTE, pk("Lento", 40, 10), pk("Proximo", 100, 1), pk("Outro", 100, 1));
        turno(ana, bia);
        assertEquals(100, ana.getPokemonBatalha().getHp());
        assertEquals("Proximo", bia.getPokemonBatalha().getNome());
        assertEquals(1, bia.getPokemonsEspera().size());

        // The same fight with the sides swapped: now the local Pokemon faints and the remote one
        // is untouched.
        Jogador caio = jogador("Caio", FORTE, pk("Lento", 40, 10), pk("Proximo", 100, 1));
        Jogador dora = jogador("Dora", FORTE, pk("Rapido", 100, 20), pk("Reserva", 100, 1));
        turno(caio, dora);
        assertEquals(100, dora.getPokemonBatalha().getHp());
        assertEquals("Proximo", caio.getPokemonBatalha().getNome());
        // The exact list fixes the order and wording: the remote side's fainting from the first
        // turn is marked "adversário", the local one from the second turn is not.
        assertEquals(List.of("Rapido usou Forte. O ataque não foi muito efetivo...", "Lento adversário desmaiou... ",
                "Lento desmaiou... "), MENSAGENS);
    }

    @Test
    void naMesmaVelocidadeAgeAntesONomeQueVemPrimeiroNosDoisLados() {
        // Equal speed 10 and 40 HP each, so whoever acts first ends the other with 50 and takes no
        // hit.
        Jogador bia = jogador("Bia", FORTE, pk("DaBia", 40, 10), pk("ReservaBia", 100, 1));
        Jogador ana = jogador("Ana", FORTE, pk("DaAna", 40, 10), pk("ReservaAna", 100, 1));
        turno(bia, ana);
        assertEquals(40, ana.getPokemonBatalha().getHp());
        assertEquals("ReservaBia", bia.getPokemonBatalha().getNome());

        bia = jogador("Bia", FORTE, pk("DaBia", 40, 10), pk("ReservaBia", 100, 1));
        ana = jogador("Ana", FORTE, pk("DaAna", 40, 10), pk("ReservaAna", 100, 1));
        turno(ana, bia);
        // With Bia local or Ana local, Ana's Pokemon acts first and Bia's is replaced, so both
        // clients resolve the tie the same way.
        assertEquals(40, ana.getPokemonBatalha().getHp());
        assertEquals("ReservaBia", bia.getPokemonBatalha().getNome());
    }

    @Test
    void quemAgeAntesTambemDesmaiaComAResposta() {
        // NULO leaves Lento standing, and Bia's 50 answer ends Rapido's 40 HP, so the side that
        // acted first can still faint in the same turn.
        Jogador ana = jogador("Ana", NULO, pk("Rapido", 40, 20), pk("Reserva", 100, 1));
        Jogador bia = jogador("Bia", FORTE, pk("Lento", 100, 10), pk("Outro", 100, 1));
        turno(ana, bia);
        assertEquals("Reserva", ana.getPokemonBatalha().getNome());
        assertTrue(ana.getPokemonsEspera().isEmpty());
        assertTrue(MENSAGENS.contains("Rapido desmaiou... "), MENSAGENS.toString());
    }

    @Test
    void venceQuemDerrubaOUltimoQuandoOsDoisEstaoNoUltimo() {
        // Neither player has Pokemon waiting; Rapido acts first and ends Lento, so Ana wins and
        // the actor shows the login window again.
        Jogador ana = jogador("Ana", FORTE, pk("Rapido", 100, 20));
        Jogador bia = jogador("Bia", FORTE, pk("Lento", 40, 10));
        turno(ana, bia);
        assertTrue(MENSAGENS.contains("Jogador vencedor: Ana"), MENSAGENS.toString());
        assertTrue(login.isVisible());
    }

    @Test
    void substituicaoRecebidaPoeEmBatalhaOPokemonQueEspera() {
        Pokemon esperando = pk("Reserva", 80, 1);
        Jogador bia = jogador("Bia", FORTE, pk("Titular", 100, 1), esperando);
        Lance lance = new Lance();
        lance.setSubstituicao(true);
        // The received lance carries a different object with the same name and HP 30.
        lance.setNovoPokemon(pk("Reserva", 30, 1));
        bia.aplicarJogadaSubstituicao(lance);
        // The object put into battle is Bia's own waiting Pokemon with its HP 80, so the match is
        // made by name, not by the received object; the Pokemon that was in battle becomes the
        // only one waiting.
        assertSame(esperando, bia.getPokemonBatalha());
        assertEquals("[Titular]", bia.getPokemonsEspera().stream().map(Pokemon::getNome).toList().toString());
    }
}
