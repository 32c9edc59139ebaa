/*
 * Runs one side of a two-player networked robot battle on a 5x5 grid, between the view
 * (InterfaceJogo) and the network (AtorRede). After connecting and starting a match,
 * inicializarJogadoresPartida builds both players; the side that starts (comecoJogando) becomes
 * jogadorUm, places two robots and an obstacle at random, and sends the arena to the other side.
 * Each side picks five moves and sends them; once the opponent's moves have arrived
 * (adversarioPronto), the battle starts, and executarJogada applies each move or shot to the
 * shared arena, logging history and recording the shooter's colour in corVencedor. finalizaPartida
 * turns that colour into a win, loss or draw message for this side.
 */
package br.ufsc.aps.battlebots.controller;

import br.ufsc.aps.battlebots.enumeration.CorEnum;
import br.ufsc.aps.battlebots.enumeration.MensagemEnum;
import br.ufsc.aps.battlebots.model.Arena;
import br.ufsc.aps.battlebots.model.Celula;
import br.ufsc.aps.battlebots.model.CelulaDestacada;
import br.ufsc.aps.battlebots.model.Jogador;
import br.ufsc.aps.battlebots.model.Robo;
import br.ufsc.aps.battlebots.network.AtorRede;
import br.ufsc.aps.battlebots.util.exception.CelulaOcupadaException;
import br.ufsc.aps.battlebots.view.InterfaceJogo;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.swing.JOptionPane;

import util.Mensageiro;

public class GameController {

	/**
	 * Always the player of the side that starts, whether local or remote; the legend shows this
	 * player as blue.
	 */
	protected Jogador jogadorUm;
	protected Jogador jogadorDois;
	/**
	 * Unset until inicializarJogadoresPartida; methods that unbox it in a condition (gerarArena,
	 * enviarMovimentos, the legend) need it set first.
	 */
	protected Boolean comecoJogando;
	protected Boolean adversarioPronto;

	protected Arena arena;
	/**
	 * Sized for the two robots and the single obstacle that gerarArena places.
	 */
	protected CelulaDestacada[] celulasDestacadas;
	protected List<CelulaDestacada> historicoMovimentos;
	/**
	 * This side's picks for the round, capped at five by addMovimento.
	 */
	protected List<Integer> movimentos;

	protected final AtorRede atorRede = new AtorRede(this);
	protected InterfaceJogo interfaceJogo;

	protected Boolean statusConexao;
	protected Boolean partidaEmAndamento;

	/**
	 * Stays null when no shot hits, which finalizaPartida reports as a draw.
	 */
	protected Integer corVencedor;

	protected static final String LABEL_ADVERSARIO = "(Adversário)";
	protected static final String LABEL_VOCE = "(Você)";

	public GameController(InterfaceJogo interfaceJogo) {
		this.interfaceJogo = interfaceJogo;

		statusConexao = false;
		partidaEmAndamento = false;
		adversarioPronto = false;
		historicoMovimentos = new ArrayList<>();
		movimentos = new ArrayList<>();
	}

	public void recarregarInterface(InterfaceJogo interfaceJogo) {
		this.interfaceJogo = interfaceJogo;
	}

	/**
	 * Only the starting side builds the arena; the other side gets it through receberArena. Robots
	 * and obstacle are placed first, then every still-null cell gets an empty Celula, because
	 * later scans call methods on every cell.
	 */
	public void gerarArena() {
		if(getComecoJogando()) {
			arena = new Arena();
			addRobo(jogadorUm.getRobo());
			addRobo(jogadorDois.getRobo());
			addObstaculo();

			Celula[][] celulas = arena.getCelulas();

			for (int i = 0; i < celulas.length; i++) {
				for (int j = 0; j < celulas[i].length; j++) {
					if(celulas[i][j] == null) {
						celulas[i][j] = new Celula(i, j, null, false);
					}
				}
			}

			setArena(arena);
			atorRede.enviarArena(arena);
		}
	}

	/**
	 * If the arena refuses the cell, it retries with a fresh random position until one is
	 * accepted.
	 */
	public void addRobo(Robo robo) {
		Celula celula = getCelulaAleatoria();
		celula.setOcupante(robo);
		celula.setObstaculo(false);

		if(!arena.addCelula(celula))
			addRobo(robo);
	}

	public void addObstaculo() {
		Celula celula = getCelulaAleatoria();
		celula.setObstaculo(true);

		if(!arena.addCelula(celula))
			addObstaculo();
	}

	/**
	 * Each coordinate is 0..4, so any of the 25 cells can come up.
	 */
	public Celula getCelulaAleatoria() {
		Celula celula = new Celula();
		Integer x = new Random().nextInt(5);
		Integer y = new Random().nextInt(5);
		celula.setPosicaoX(x);
		celula.setPosicaoY(y);

		return celula;
	}

	private void enviarMovimentos() {
		// A copy: Limpar and new picks after sending must not change the moves that were sent.
		List<Integer> movimentos = new ArrayList<>(getMovimentos());

		if(getComecoJogando()) {
			getJogadorUm().getRobo().setSeqMovimentos(movimentos);
		} else {
			getJogadorDois().getRobo().setSeqMovimentos(movimentos);
		}

		atorRede.enviarJogada(movimentos);
	}

	/**
	 * addMovimento never goes past five, so this means the sequence is complete.
	 */
	public Boolean movimentosConfigurados() {
		return getMovimentos().size() == 5;
	}

	/**
	 * Moves are always sent first. The battle starts here only if the opponent's moves already
	 * arrived; otherwise this returns false and the side that receives moves later starts it.
	 */
	public Boolean solicitarInicioBatalha() {
		enviarMovimentos();

		if(isAdversarioPronto()) {
			getInterfaceJogo().setArenaPanelVisible();
			iniciarBatalha();

			return true;
		}

		return false;
	}

	public void limparMovimentos() {
		movimentos.clear();
	}

	public void addMovimento(Integer movimento) {
		if(movimentos.size() < 5) {
			movimentos.add(movimento);
		}
	}

	/**
	 * Assumes exactly three special cells; a fourth robot or obstacle would run past the array.
	 * Any occupant that is not blue is drawn red.
	 */
	public CelulaDestacada[] recuperarCelulasDestacadas() {
		celulasDestacadas = new CelulaDestacada[3];
		int count = 0;

		Celula[][] celulas = getArena().getCelulas();

		for (int row = 0; row < celulas.length; row++) {
			for (int col = 0; col < celulas[row].length; col++) {
				Celula celula = celulas[row][col];
				Integer btnIndex = getIndex(celula.getPosicaoX(), celula.getPosicaoY());

				if(celula.isObstaculo()) {
					celulasDestacadas[count] = new CelulaDestacada(btnIndex, Color.GREEN);
					count++;
				} else if(celula.getOcupante() != null) {
					if(celula.getOcupante().getCor() == CorEnum.AZUL.getValor()) {
						celulasDestacadas[count] = new CelulaDestacada(btnIndex, Color.BLUE);
						count++;
					} else {
						celulasDestacadas[count] = new CelulaDestacada(btnIndex, Color.RED);
						count++;
					}
				}
			}
		}

		return celulasDestacadas;
	}

	public void iniciarBatalha() {
		atorRede.enviarMensagem(new Mensageiro("iniciar batalha"));
	}

	/**
	 * Scans every cell and keeps the last match; returns null when no robot has that colour.
	 */
	public Integer recuperarPosicaoRobo(Integer cor) {
		Integer result = null;
		Celula[][] celulas = getArena().getCelulas();
		Celula celula = null;

		for (int row = 0; row < celulas.length; row++) {
			for (int col = 0; col < celulas[row].length; col++) {
				celula = celulas[row][col];

				if (celula.getOcupante() != null && celula.getOcupante().getCor().equals(cor)) {
					result = getIndex(celula.getPosicaoX(), celula.getPosicaoY());
				}
			}
		}

		return result;
	}

	/**
	 * Row-major index on the 5-wide grid: (2,3) gives 2*5+3 = 13, and (4,4) gives 24.
	 */
	private Integer getIndex(Integer x, Integer y) {
		return (x * 5) + y;
	}

	public boolean conectar(String nome, String servidor) {
		setStatusConexao(atorRede.conectar(nome, servidor));

		return getStatusConexao();
	}

	/**
	 * Returns false without touching the network while a match is running.
	 */
	public Boolean iniciarPartida() {
		Boolean result = false;

		if (!getPartidaEmAndamento()) {
			atorRede.iniciarPartidaRede();
			result = true;
		}

		return result;
	}

	public Jogador obterJogadorAdversario() {
		return atorRede.obterJogadorAdversario();
	}

	public Jogador getJogadorUm() {
		return jogadorUm;
	}

	public void setJogadorUm(Jogador jogadorUm) {
		this.jogadorUm = jogadorUm;
	}

	public Jogador getJogadorDois() {
		return jogadorDois;
	}

	public void setJogadorDois(Jogador jogadorDois) {
		this.jogadorDois = jogadorDois;
	}

	public Boolean getComecoJogando() {
		return comecoJogando;
	}

	public void setComecoJogando(Boolean comecoJogando) {
		this.comecoJogando = comecoJogando;
	}

	public Arena getArena() {
		return arena;
	}

	public void setArena(Arena arena) {
		this.arena = arena;
	}

	public Boolean getStatusConexao() {
		return statusConexao;
	}

	public void setStatusConexao(Boolean statusConexao) {
		this.statusConexao = statusConexao;
	}

	public List<Integer> getMovimentos() {
		return movimentos;
	}

	/**
	 * Only forwards the list to the network as a play; no robot is changed here.
	 */
	public void setMovimentosRoboAdversario(List<Integer> movimentos) {
		atorRede.enviarJogada(movimentos);
	}

	public Boolean isAdversarioPronto() {
		return adversarioPronto;
	}

	public void setAdversarioPronto(Boolean adversarioPronto) {
		this.adversarioPronto = adversarioPronto;
	}

	public InterfaceJogo getInterfaceJogo() {
		return interfaceJogo;
	}

	/**
	 * A win needs blue on the starting side or red on the other; for example, a blue winner seen
	 * by the non-starting side gives PERDEDOR.
	 */
	public String finalizaPartida() {
		String mensagem;

		if (getCorVencedor() == null) {
			mensagem = MensagemEnum.EMPATE.getMensagem();
		} else {
			if(getCorVencedor() == CorEnum.AZUL.getValor() && getComecoJogando()) {
				mensagem = MensagemEnum.VENCEDOR.getMensagem();
			} else {
				if(getCorVencedor() == CorEnum.VERMELHO.getValor() && !getComecoJogando()) {
					mensagem = MensagemEnum.VENCEDOR.getMensagem();
				} else {
					mensagem = MensagemEnum.PERDEDOR.getMensagem();
				}
			}
		}

		// Cleared so the next round waits for the opponent's fresh moves.
		adversarioPronto = false;

		return mensagem;
	}

	/**
	 * Blue is always jogadorUm; only the "you" and "opponent" labels swap with comecoJogando.
	 */
	public HashMap<String, String> recuperarLegendaJogadores() {
		HashMap<String, String> map = new HashMap<>();

		if(getComecoJogando()) {
			map.put("azul", getJogadorUm().getNome() + " " + LABEL_VOCE);
			map.put("vermelho", getJogadorDois().getNome() + " " + LABEL_ADVERSARIO);
		} else {
			map.put("azul", getJogadorUm().getNome() + " " + LABEL_ADVERSARIO);
			map.put("vermelho", getJogadorDois().getNome() + " " + LABEL_VOCE);
		}

		return map;
	}

	public void encerrarPartida() {
		setPartidaEmAndamento(false);
		getInterfaceJogo().reiniciarInterface();
	}

	public void adicionarMovimentoHistorico(Integer movimento, Integer cor) {
		// Colour id 0 is blue and any other id is red; the first argument is the move code as
		// given.
		historicoMovimentos.add(new CelulaDestacada(movimento, cor == 0 ? Color.BLUE : Color.RED));
	}

	public List<CelulaDestacada> getHistoricoMovimentos() {
		return historicoMovimentos;
	}

	public void desconectar() {
		int resposta = interfaceJogo.solicitarConfirmacao(MensagemEnum.CONFIRMAR_DESCONECTAR.getMensagem());

		// Nothing changes unless the user confirms with YES.
		if(resposta == JOptionPane.YES_OPTION) {
			setStatusConexao(false);
			atorRede.desconetar();
			encerrarPartida();
		}
	}

	public Boolean getPartidaEmAndamento() {
		return partidaEmAndamento;
	}

	public void setPartidaEmAndamento(Boolean partidaEmAndamento) {
		this.partidaEmAndamento = partidaEmAndamento;
	}

	public Integer getCorVencedor() {
		return corVencedor;
	}

	public void setCorVencedor(Integer corVencedor) {
		this.corVencedor = corVencedor;
	}

	public Jogador constroiJogadorAdversario(Boolean comecoJogando, String nome) {
		Jogador jogador = new Jogador(nome);
		// Built with the inverse of the local flag, so the two robots always get opposite values.
		jogador.setRobo(new Robo(!comecoJogando));

		return jogador;
	}

	public void reiniciarPartida() {
		// The opponent may answer first: its new arena, and its moves once it is ready, can arrive
		// before this restart, so they are kept for the new round.
		Robo roboAdversario = getRoboJogador(getComecoJogando() ? 2 : 1);
		historicoMovimentos = new ArrayList<>();
		movimentos = new ArrayList<>();
		celulasDestacadas = null;
		corVencedor = null;

		// The network is told 1 when this side started, 2 otherwise.
		Integer posicao = getComecoJogando() ? 1 : 2;
		atorRede.iniciarNovaPartida(posicao);
		if (isAdversarioPronto()) {
			receberMovimentos(roboAdversario.getSeqMovimentos(), getComecoJogando());
		}
	}

	public Boolean inicializarJogadoresPartida(Boolean comecoJogando, String nome, String nomeAdversario) {
		Jogador jogadorAdversario = constroiJogadorAdversario(comecoJogando, nomeAdversario);

		Jogador jogador = new Jogador(nome);
		jogador.setRobo(new Robo(comecoJogando));

		// Set before gerarArena, which reads it and needs both players in place.
		setComecoJogando(comecoJogando);

		if(comecoJogando) {
			setJogadorUm(jogador);
			setJogadorDois(jogadorAdversario);
			gerarArena();
		} else {
			setJogadorDois(jogador);
			setJogadorUm(jogadorAdversario);
		}

		setPartidaEmAndamento(true);
		getInterfaceJogo().iniciarPartidaRede(comecoJogando);

		return comecoJogando;
	}

	/**
	 * Moves return the robot's new index; shots return whether they hit. The move is logged before
	 * it is resolved, so blocked moves still appear in the history.
	 */
	public Object executarJogada(Integer jogada, Integer index, Integer idCor) {
		Object result = index;

		adicionarMovimentoHistorico(jogada, idCor);

		// Decodes the row-major index: 13 gives x=2, y=3.
		Integer x = index / 5;
		Integer y = index - (x * 5);

		try {
			// jogadas 0 a 3 são movimentos; as demais são tiros
			if(jogada <= 3) {
				result = resolverJogadaMovimento(x, y, jogada);
			} else {
				result = resolverJogadaTiro(x, y, jogada, idCor);
			}
		} catch (ArrayIndexOutOfBoundsException | CelulaOcupadaException e) {
			// A move off the grid or into an occupied or obstacle cell leaves the robot at its old
			// index.
			result = index;
		}

		return result;
	}

	private Integer resolverJogadaMovimento(Integer x, Integer y, Integer jogada) throws ArrayIndexOutOfBoundsException, CelulaOcupadaException {
		Celula antigaCelula = getArena().getCelula(x, y);

		Integer newY = y;
		Integer newX = x;

		// 0 and 1 change the column (left, right); 2 and 3 change the row (up, down).
		switch (jogada) {
			case 0:
				newY = y - 1;
				break;
			case 1:
				newY = y + 1;
				break;
			case 2:
				newX = x - 1;
				break;
			case 3:
				newX = x + 1;
				break;
			default:
				break;
		}

		// The caller treats an ArrayIndexOutOfBoundsException from getCelula as a move off the
		// grid.
		return resolverMovimento(newX, newY, antigaCelula);
	}

	private Boolean resolverJogadaTiro(Integer x, Integer y, Integer jogada, Integer idCor) throws ArrayIndexOutOfBoundsException {
		Boolean acertou = false;

		// 4 to 7 shoot left, right, up and down. The scan starts at the neighbouring cell so the
		// shooter never hits itself; codes above 7 miss.
		switch (jogada) {
			case 4:
				Integer newY = y - 1;
				acertou = resolverTiroEsquerda(x, newY, comecoJogando, idCor);
				break;
			case 5:
				newY = y + 1;
				acertou = resolverTiroDireita(x, newY, comecoJogando, idCor);
				break;
			case 6:
				Integer newX = x - 1;
				acertou = resolverTiroCima(newX, y, comecoJogando, idCor);
				break;
			case 7:
				newX = x + 1;
				acertou = resolverTiroBaixo(newX, y, comecoJogando, idCor);
				break;
			default:
				break;
		}

		return acertou;
	}

	private Integer resolverMovimento(Integer x, Integer y, Celula antigaCelula) throws ArrayIndexOutOfBoundsException, CelulaOcupadaException {
		Celula novaCelula = getArena().getCelula(x, y);

		// The occupant moves only into an empty cell that is not an obstacle; otherwise the
		// exception keeps it in place.
		if(novaCelula.getOcupante() == null && !novaCelula.isObstaculo()) {
			novaCelula.setOcupante(antigaCelula.getOcupante());
			antigaCelula.setOcupante(null);

			return getIndex(x, y);
		}else {
			throw new CelulaOcupadaException();
		}
	}

	private Boolean resolverTiroEsquerda(Integer x, Integer y, Boolean crescente, Integer idCor) {
		Boolean acertou = false;

		// Walks from the neighbour towards column 0 and stops at the first hit: from (2,3) it
		// checks (2,2), (2,1), (2,0). At column 0 the start is -1, so the loop never runs and the
		// shot misses without leaving the grid.
		for (int i = y; i >= 0; i--) {
			acertou = tratarTiro(x, i, idCor);

			if(acertou) {
				break;
			}
		}

		return acertou;
	}

	private Boolean resolverTiroDireita(Integer x, Integer y, Boolean crescente, Integer idCor) {
		Boolean acertou = false;

		// Same scan towards column 4; from column 4 the start is 5 and the shot misses.
		for (int i = y; i <= 4; i++) {
			acertou = tratarTiro(x, i, idCor);

			if(acertou) {
				break;
			}
		}

		return acertou;
	}

	private Boolean resolverTiroCima(Integer x, Integer y, Boolean crescente, Integer idCor) {
		Boolean acertou = false;

		// Scans upward through rows towards row 0.
		for (int i = x; i >= 0; i--) {
			acertou = tratarTiro(i, y, idCor);

			if(acertou) {
				break;
			}
		}

		return acertou;
	}

	private Boolean resolverTiroBaixo(Integer x, Integer y, Boolean crescente, Integer idCor) {
		Boolean acertou = false;

		// Scans downward through rows towards row 4.
		for (int i = x; i <= 4; i++) {
			acertou = tratarTiro(i, y, idCor);

			if(acertou) {
				break;
			}
		}

		return acertou;
	}

	private Boolean tratarTiro(Integer x, Integer y, Integer idCor) {
		Boolean result = false;

		Celula celula = getArena().getCelula(x, y);

		// An obstacle counts as a miss and the calling loop carries on past it.
		if (celula.isObstaculo()) {
			result = false;
		} else {
			if (celula.getOcupante() != null) {
				// Any occupied cell is a hit, and the shooter's colour becomes the winner; a later
				// hit overwrites it.
				setCorVencedor(idCor);
				result = true;
			}
		}

		return result;
	}

	public Robo getRoboJogador(Integer id) {
		Robo robo = null;

		// Id 1 gives jogadorUm; any other id gives jogadorDois.
		if(id == 1) {
			robo = getJogadorUm().getRobo();
		} else {
			robo = getJogadorDois().getRobo();
		}

		return robo;
	}

	public void receberArena(Arena arena) {
		setArena(arena);

		getInterfaceJogo().receberArena();
	}

	public void receberMovimentos(List<Integer> movimentos, Boolean comecoJogando) {
		// When this side started it is jogadorUm, so the opponent's moves go to jogadorDois, and
		// the other way round.
		if(comecoJogando) {
			getJogadorDois().getRobo().setSeqMovimentos(movimentos);
		} else {
			getJogadorUm().getRobo().setSeqMovimentos(movimentos);
		}

		// Ready only once the moves are in place: moves of a match this side has cancelled reach a
		// controller with no players, fail above and leave no stale flag for its next match.
		setAdversarioPronto(true);
	}

	public void exibirArena() {
		// Called on the network thread: the arena is built and shown on the Swing event thread.
		EventQueue.invokeLater(getInterfaceJogo()::setArenaPanelVisible);
	}
}
