/*
 * Runs one two-player battle between a local player (jogador1) and a remote one (jogador2) over a
 * fixed roster of three Pokemon built in the constructor. prepararPartida must run first so the
 * local side exists. The remote side comes either from a second prepararPartida call or whole from
 * receberJogadorPronto. realizarAtaque and realizarSubstituicao store the local Lance and
 * receberJogada stores the remote one, and whichever side's move arrives second triggers
 * aplicarTurno. That method resolves both moves in speed order, handles fainting and victory,
 * refreshes the window through the AtorJogador and clears both moves.
 */
package br.ufsc.aps.pokemonstadium.model;

import br.ufsc.aps.pokemonstadium.actor.AtorJogador;
import br.ufsc.aps.pokemonstadium.type.Status;
import br.ufsc.aps.pokemonstadium.type.Tipo;
import br.ufsc.aps.pokemonstadium.type.TipoDano;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/***
 * Classe que implementa todo o comportamento relativo a uma partida, responsabilidade segundo padrão GRASP Information Expert.
 *
 */
public class Partida {

    /**
     * Local player; null until the first prepararPartida call, and that null check is how the
     * method tells local from remote.
     */
    protected Jogador jogador1;
    /**
     * Remote player, set by a later prepararPartida call or replaced wholesale by
     * receberJogadorPronto; the turn methods read its move with no null check, so it must exist
     * before any move is made.
     */
    protected Jogador jogador2;
    /**
     * Stays null until aplicarTurno finds one side fully incapacitated; nothing shown here resets
     * it.
     */
    protected Jogador vencedor;
    /**
     * Roster of every Pokemon in the match; prepararPartida hands these same objects to the local
     * player, so changes made through the player are visible here too.
     */
    protected List<Pokemon> pokemons = new ArrayList<>();
    /**
     * Supplies the battle window used as the parent of every dialog, plus the UI refresh and
     * end-of-match calls.
     */
    protected AtorJogador ator;

    /***
     * Cria uma partida e armazena referência do ator a executando.
     * @param atorJogador
     */
    public Partida(AtorJogador atorJogador){
        ator = atorJogador;

        // Fixed order Squirtle, Charmander, Bulbasaur; prepararPartida picks the opening Pokemon
        // by index into this order.
        Pokemon squirtle = new Pokemon("Squirtle", Tipo.AGUA, Status.NORMAL, 1,10, 2,2,4,5,4,  16, "/br/ufsc/aps/pokemonstadium/images/squirtle_back.png", "/br/ufsc/aps/pokemonstadium/images/squirtle_front.png");
        Pokemon charmander = new Pokemon("Charmander", Tipo.FOGO, Status.NORMAL, 1,14, 3,3,5,2,2,  16, "/br/ufsc/aps/pokemonstadium/images/char_back.png", "/br/ufsc/aps/pokemonstadium/images/char_front.png");
        Pokemon bulbasaur = new Pokemon("Bulbasaur", Tipo.PLANTA, Status.NORMAL, 1,12, 2,3,4,3,4,  16, "/br/ufsc/aps/pokemonstadium/images/bulba_back.png", "/br/ufsc/aps/pokemonstadium/images/bulba_front.png");

        // Four attacks per type, grouped so each group goes only to the Pokemon of the matching
        // type below.
        Ataque bubble = new Ataque("Bubble", Tipo.AGUA, Status.NORMAL, TipoDano.ESPECIAL, 20, 100);
        Ataque waterGun = new Ataque("Water Gun", Tipo.AGUA, Status.NORMAL, TipoDano.ESPECIAL, 30, 100);
        Ataque aquaTail = new Ataque("Aqua Tail", Tipo.AGUA, Status.NORMAL, TipoDano.ESPECIAL, 70, 100);
        Ataque hidroPump = new Ataque("Hidro Pump", Tipo.AGUA, Status.NORMAL, TipoDano.ESPECIAL, 100, 100);

        Ataque ember = new Ataque("Ember", Tipo.FOGO, Status.NORMAL, TipoDano.ESPECIAL, 20, 100);
        Ataque firePunch = new Ataque("Fire Punch", Tipo.FOGO, Status.NORMAL, TipoDano.FISICO, 45, 100);
        Ataque flamethrower = new Ataque("Flamethrower", Tipo.FOGO, Status.NORMAL, TipoDano.ESPECIAL, 80, 100);
        Ataque fireBlast = new Ataque("Fire Blast", Tipo.FOGO, Status.NORMAL, TipoDano.ESPECIAL, 100, 100);

        Ataque vineWhip = new Ataque("Vine Whip", Tipo.PLANTA, Status.NORMAL, TipoDano.FISICO, 20, 100);
        Ataque razorLeaf = new Ataque("Razor Leaf", Tipo.PLANTA, Status.NORMAL, TipoDano.FISICO, 40, 100);
        Ataque petalDance = new Ataque("Petal Dance", Tipo.PLANTA, Status.NORMAL, TipoDano.ESPECIAL, 85, 100);
        Ataque solarBeam = new Ataque("Solar Beam", Tipo.PLANTA, Status.NORMAL, TipoDano.ESPECIAL, 100, 100);

        //Adicionando os ataques nos respectivos pokemons
        squirtle.getAtaques().add(bubble);
        squirtle.getAtaques().add(waterGun);
        squirtle.getAtaques().add(aquaTail);
        squirtle.getAtaques().add(hidroPump);

        charmander.getAtaques().add(ember);
        charmander.getAtaques().add(firePunch);
        charmander.getAtaques().add(flamethrower);
        charmander.getAtaques().add(fireBlast);

        bulbasaur.getAtaques().add(vineWhip);
        bulbasaur.getAtaques().add(razorLeaf);
        bulbasaur.getAtaques().add(petalDance);
        bulbasaur.getAtaques().add(solarBeam);

        //lista global de pokemons
        pokemons.add(squirtle);
        pokemons.add(charmander);
        pokemons.add(bulbasaur);

    }

    /***
     * Prepara jogadores para a partida, ou seja, cria objetos store em memória com informações necessárias para conduzir a partida.
     * @param idJogador
     */
    public void prepararPartida(String idJogador){

        // The first call always builds the local player with a full team; every later call builds
        // a remote player holding only its username, so call order decides who is local.
        if(jogador1 == null){ //local

            jogador1 = new Jogador();
            jogador1.setUsername(idJogador);

            //atribuindo nível aos pokemons e montando a lista de espera do jogador
            List<Pokemon> pokemonsEspera = new ArrayList<>();
            // Each roster Pokemon gets a level and joins the waiting list; the list holds the same
            // objects, not copies.
            for (Pokemon pk: pokemons) {
                pk.atribuirNivel();
                pokemonsEspera.add(pk);
            }

            jogador1.setPokemonsEspera(pokemonsEspera);

            //efetuando substituição no início da partida
            Lance lance = new Lance();
            lance.setSubstituicao(true);
            // Math.random()*100 truncates to 0..99 and % 3 maps it to 0, 1 or 2; for example 0.734
            // gives 73, and 73 % 3 = 1 selects Charmander.
            int randomPk = (int) (Math.random()*100) % 3;
            jogador1.setPokemonBatalha(pokemonsEspera.get(randomPk));
            // The opener leaves the waiting list so it is not offered again as a substitute, while
            // the global roster still holds all three.
            jogador1.getPokemonsEspera().remove(jogador1.getPokemonBatalha());
            // The player is attached to the Lance; receberJogadorPronto is the method that reads a
            // player back out of a Lance with getJogador.
            lance.setJogador(jogador1);
            jogador1.setJogadaLocal(lance);


        } else { //remoto

            jogador2 = new Jogador();

            jogador2.setUsername(idJogador);
        }
    }

    /***
     * Seleciona um Pokemon para ser utilizado nas batalhas de um determinado jogador.
     * @param jogador
     * @param pokemon
     */
    public void selecionarPokemon(Jogador jogador, Pokemon pokemon){
        jogador.selecionarPokemon(pokemon);
    }

    /***
     * Cria uma jogada de substituição e adiciona no jogador local;
     * Verifica se ambos estão prontos e, se verdadeiro, continua para a execução do método aplicarTurno.
     * @param nomePokemon
     * @return
     */
    public Lance realizarSubstituicao(String nomePokemon){
        // Scans the whole roster without stopping early, so with duplicate names the last match
        // wins; with no match the Lance carries a null Pokemon.
        Pokemon novoPokemon = null;

        for (Pokemon pk : pokemons) {
            if (pk.getNome().equals(nomePokemon)) {
                novoPokemon = pk;
            }
        }

        Lance lance = new Lance();
        lance.setSubstituicao(true);
        // Marking the move new is what lets receberJogada see the local side as ready.
        lance.setNovo(true);
        lance.setNovoPokemon(novoPokemon);

        jogador1.setJogadaLocal(lance);

        // Resolve the turn only if the remote move is already in; otherwise receberJogada triggers
        // it later. Requires jogador2 to already hold a non-null move.
        if(jogador2.getJogadaLocal().isNovo()){
            aplicarTurno();
        }

        return lance;
    }

    /***
     * Cria um lance de ataque e preenche na jogada local.
     * Em seguida, verifica se ambos estão prontos e, se sim, aplica o turno.
     * @param nomeAtaque
     * @return
     */
    public Lance realizarAtaque(String nomeAtaque){
        // Starts from an empty Ataque, so an unknown name still yields a Lance carrying that blank
        // attack; only the active Pokemon's attacks are searched and the first match wins.
        Ataque atk = new Ataque();

        for (Ataque ataque : jogador1.getPokemonBatalha().getAtaques()){
            if(nomeAtaque.equals(ataque.getNome())){
                atk = ataque;
                break;
            }
        }

        Lance lance = new Lance();
        lance.setSubstituicao(false);
        lance.setNovo(true);
        lance.setAtaque(atk);

        jogador1.setJogadaLocal(lance);

        if(jogador2.getJogadaLocal().isNovo()){
            aplicarTurno();
        }

        return lance;
    }

    /***
     * Evolui o Pokemon informado.
     * @param pokemon
     */
    public void evoluirPokemon(Pokemon pokemon) {
        pokemon.evoluir();
    }

    /***
     * Aplica as jogadas do jogador local e do remoto.
     * Verifica qual os Pokemon possuem a maior velocidade e então executa primeira a jogada daquele que tiver a vantagem.
     * Ao final deste método, chama a função que atualiza a interface gráfica para manter a consistência com o comportamento implementado.
     */
    public void aplicarTurno(){

        // The faster Pokemon acts first, and on equal speed the player whose name comes first, so
        // both sides resolve the turn in the same order; the slower side attacks only if its
        // Pokemon still has HP above zero.
        int diferenca = jogador1.getPokemonBatalha().getVelocidade() - jogador2.getPokemonBatalha().getVelocidade();
        if(diferenca > 0 || (diferenca == 0 && jogador1.getUsername().compareTo(jogador2.getUsername()) <= 0)){

            if(jogador1.getJogadaLocal().substituicao) {
                jogador1.aplicarJogadaSubstituicao(jogador1.getJogadaLocal());
            } else {

                jogador2.aplicarJogadaAtaque(jogador1.getJogadaLocal(), jogador1.getPokemonBatalha());

                //informando o tipo de efetividade do ataque
                if ((jogador1.getJogadaLocal().getAtaque().calcularMultiplicador(jogador2.getPokemonBatalha().getTipo())) == 0.5f) {

                    JOptionPane.showMessageDialog(ator.getBatalha(), jogador1.getPokemonBatalha().getNome() + " usou " + jogador1.getJogadaLocal().getAtaque().getNome() + ". O ataque não foi muito efetivo...");

                } else if ((jogador1.getJogadaLocal().getAtaque().calcularMultiplicador(jogador2.getPokemonBatalha().getTipo())) == 1f) {

                    JOptionPane.showMessageDialog(ator.getBatalha(), jogador1.getPokemonBatalha().getNome() + " usou " + jogador1.getJogadaLocal().getAtaque().getNome() + ".");

                } else {
                    JOptionPane.showMessageDialog(ator.getBatalha(), jogador1.getPokemonBatalha().getNome() + " usou " + jogador1.getJogadaLocal().getAtaque().getNome() + ". O ataque foi super efetivo!");
                }

            }

            // Remote reply: a substitution always happens, and an attack only if its Pokemon
            // survived. Otherwise the match is decided if all its Pokemon are down, or else the
            // first waiting Pokemon takes over and this turn's move is dropped.
            if(jogador2.getJogadaLocal().substituicao){
                jogador2.aplicarJogadaSubstituicao(jogador2.getJogadaLocal());

            } else if(jogador2.getPokemonBatalha().getHp()>0){
                jogador1.aplicarJogadaAtaque(jogador2.getJogadaLocal(), jogador2.getPokemonBatalha());

            } else if(jogador2.verificaPokemonsIncapacitados()){
                vencedor=avaliarVencedor();

            } else {

                JOptionPane.showMessageDialog(ator.getBatalha(), jogador2.getPokemonBatalha().getNome() + " adversário desmaiou... ");
                jogador2.setPokemonBatalha(jogador2.getPokemonsEspera().get(0));
                // The replacement leaves the waiting list so it cannot be sent in twice.
                jogador2.getPokemonsEspera().remove(jogador2.getPokemonsEspera().get(0));
            }

        } else {

            // The remote side moves first here, with no HP check because nothing has hit it yet
            // this turn.
            if(jogador2.getJogadaLocal().substituicao){
                jogador2.aplicarJogadaSubstituicao(jogador2.getJogadaLocal());

            } else{
                jogador1.aplicarJogadaAtaque(jogador2.getJogadaLocal(), jogador2.getPokemonBatalha());
            }

            // Local reply follows the same rules as the remote reply in the other branch:
            // substitution always, attack only while alive, else winner check or the next waiting
            // Pokemon.
            if(jogador1.getJogadaLocal().substituicao){
                jogador1.aplicarJogadaSubstituicao(jogador1.getJogadaLocal());

            } else if(jogador1.getPokemonBatalha().getHp()>0){
                jogador2.aplicarJogadaAtaque(jogador1.getJogadaLocal(), jogador1.getPokemonBatalha());

                //informando o tipo de efetividade do ataque
                if ((jogador1.getJogadaLocal().getAtaque().calcularMultiplicador(jogador2.getPokemonBatalha().getTipo())) == 0.5f) {

                    JOptionPane.showMessageDialog(ator.getBatalha(), jogador1.getPokemonBatalha().getNome() + " usou " + jogador1.getJogadaLocal().getAtaque().getNome() + ". O ataque não foi muito efetivo...");

                } else if ((jogador1.getJogadaLocal().getAtaque().calcularMultiplicador(jogador2.getPokemonBatalha().getTipo())) == 1f) {

                    JOptionPane.showMessageDialog(ator.getBatalha(), jogador1.getPokemonBatalha().getNome() + " usou " + jogador1.getJogadaLocal().getAtaque().getNome() + ".");

                } else {
                    JOptionPane.showMessageDialog(ator.getBatalha(), jogador1.getPokemonBatalha().getNome() + " usou " + jogador1.getJogadaLocal().getAtaque().getNome() + ". O ataque foi super efetivo!");
                }

            } else if(jogador1.verificaPokemonsIncapacitados()){
                vencedor=avaliarVencedor();

            } else {

                JOptionPane.showMessageDialog(ator.getBatalha(), jogador1.getPokemonBatalha().getNome() + " desmaiou... ");
                jogador1.setPokemonBatalha(jogador1.getPokemonsEspera().get(0));
                jogador1.getPokemonsEspera().remove(jogador1.getPokemonsEspera().get(0));
            }
        }

        // The first to act may faint from the other's reply: the same rule then applies to it.
        for (Jogador jogador : new Jogador[] {jogador1, jogador2}) {
            if (vencedor == null && jogador.getPokemonBatalha().getHp() <= 0) {
                if (jogador.verificaPokemonsIncapacitados()) {
                    vencedor = avaliarVencedor();
                } else {
                    JOptionPane.showMessageDialog(ator.getBatalha(), jogador.getPokemonBatalha().getNome() + (jogador == jogador1 ? " desmaiou... " : " adversário desmaiou... "));
                    jogador.setPokemonBatalha(jogador.getPokemonsEspera().remove(0));
                }
            }
        }

        //atualizando janela a partir dos dados locais
        ator.atualizarJanelaJogo();
        ator.populaSubstituicao();

        if(vencedor!=null){
            JOptionPane.showMessageDialog(ator.getBatalha(),"Jogador vencedor: " + vencedor.getUsername());

            try {
                // Blocks the calling thread for 3 seconds before finalizarPartida; an interruption
                // is only logged and the match still ends.
                Thread.sleep(3000); //aguardando 3 segundos
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            ator.finalizarPartida();
        }

        // Both moves are cleared last, after any winner handling, so the next turn waits on fresh
        // moves from both sides.
        jogador1.limparJogada();
        jogador2.limparJogada();
    }

    /***
     * Processa a jogada de um adversário remoto no sistema local.
     * @param lance
     */
    public void receberJogada(Lance lance){

        // Mirror of the local move methods: store the remote move, then resolve the turn only if
        // the local move is already marked new.
        jogador2.setJogadaLocal(lance);

        if(jogador1.getJogadaLocal().isNovo()){
            aplicarTurno();
        }

    }

    /***
     * Processa o envio de dados de um adversário remoto no sistema local.
     * @param lance
     */
    public void receberJogadorPronto(Lance lance){
        // Replaces the remote player object entirely with the one carried in the Lance, discarding
        // any player built earlier by prepararPartida.
        jogador2 = lance.getJogador();
    }


    /***
     * Verifica quem foi o jogador vencedor da partida.
     * @return vencedor
     */
    public Jogador avaliarVencedor(){

        //se jogador local perdeu
        if(jogador1.verificaPokemonsIncapacitados()){
            return jogador2;
        }

        //se o jogador remoto perdeu
        if(jogador2.verificaPokemonsIncapacitados()){
            return jogador1;
        }

        return null;
    }

    public Jogador getJogador1() {
        return jogador1;
    }

    public void setJogador1(Jogador jogador1) {
        this.jogador1 = jogador1;
    }

    public Jogador getJogador2() {
        return jogador2;
    }

    public void setJogador2(Jogador jogador2) {
        this.jogador2 = jogador2;
    }

    public List<Pokemon> getPokemons() {
        return pokemons;
    }

    /**
     * Replaces only the roster reference; players already prepared keep the Pokemon objects they
     * were given.
     */
    public void setPokemons(List<Pokemon> pokemons) {
        this.pokemons = pokemons;
    }


}
