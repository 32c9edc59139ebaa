package br.ufsc.aps.convocados;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Board card of the main window: both coaches with their schemes, whose turn it is, both fields
 * line by line with their scores, and the local coach's hand. A click on a hand card places it; the
 * buttons change the scheme and start a substitution (a hand card, then a field player).
 */
public class PanelTabuleiro extends JPanel {

	public PanelTabuleiro(Frame base) {
		super(new BorderLayout(5, 5));
		this.base = base;
		initComponents();
		// Registers this panel with the player, like PanelConnect.
		atorJogador = base.getJogador();
		atorJogador.setTabuleiroPanel(this);
	}

	AtorJogador atorJogador = null;
	Frame base = null;
	private JLabel tVez = new JLabel(" ");
	private JLabel tMessage = new JLabel(" ");
	private JLabel tMeuTime = new JLabel();
	private JLabel tAdversario = new JLabel();
	private JPanel pMeuCampo = new JPanel(new GridLayout(3, 1));
	private JPanel pCampoAdversario = new JPanel(new GridLayout(3, 1));
	private JPanel pMao = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
	private JButton bTrocarEsquema = new JButton("Trocar esquema tático");
	private JButton bSubstituir = new JButton("Substituição");
	/** After the opponent's COMPLETAR_JOGO only placing cards remains. */
	private boolean completarJogo;
	private boolean jogoEncerrado;
	/** During a substitution: the hand card chosen, then a click on a field player. */
	private boolean substituindo;
	private Jogador jogadorNovo;

	public Frame getParentFrame() {
		return base;
	}

	private void initComponents() {
		setBackground(new java.awt.Color(202, 227, 247));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel topo = new JPanel(new GridLayout(2, 1));
		topo.setOpaque(false);
		tVez.setFont(tVez.getFont().deriveFont(16f));
		topo.add(tVez);
		topo.add(tMessage);
		add(topo, BorderLayout.NORTH);

		JPanel campos = new JPanel(new GridLayout(1, 2, 5, 0));
		campos.setOpaque(false);
		campos.add(montarLado(tMeuTime, pMeuCampo));
		campos.add(montarLado(tAdversario, pCampoAdversario));
		add(campos, BorderLayout.CENTER);

		bTrocarEsquema.addActionListener(evt -> {
			substituindo = false;
			tMessage.setText(" ");
			atorJogador.trocarEsquema();
		});
		bSubstituir.addActionListener(evt -> bSubstituirActionPerformed());
		JPanel botoes = new JPanel(new GridLayout(2, 1, 0, 5));
		botoes.setOpaque(false);
		botoes.add(bTrocarEsquema);
		botoes.add(bSubstituir);
		JPanel sul = new JPanel(new BorderLayout());
		sul.setOpaque(false);
		pMao.setOpaque(false);
		pMao.setPreferredSize(new Dimension(620, 108));
		sul.add(pMao, BorderLayout.CENTER);
		sul.add(botoes, BorderLayout.EAST);
		add(sul, BorderLayout.SOUTH);
	}

	private static JPanel montarLado(JLabel titulo, JPanel linhas) {
		JPanel lado = new JPanel(new BorderLayout());
		lado.setOpaque(false);
		linhas.setOpaque(false);
		lado.add(titulo, BorderLayout.NORTH);
		lado.add(linhas, BorderLayout.CENTER);
		return lado;
	}

	/**
	 * Redraws everything from the player's board; calls from the network thread are passed to the
	 * event thread.
	 */
	public void montar() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(this::montar);
			return;
		}
		Tabuleiro tab = atorJogador.getMeuTabuleiro();
		if (tab.getT1() == null) {
			return;
		}
		montarApenasNomesEEstrategia(tab);
		Tecnico t1 = tab.getT1();
		tVez.setText(jogoEncerrado ? "Fim de jogo" : t1.isDaVez() ? "Sua vez" : "Vez de " + tab.getT2().getNome());
		// The opponent's lines are listed attack first, so each line faces the one it plays against.
		montarCampo(pMeuCampo, true, t1.getDefesa(), t1.getMeio(), t1.getAtaque());
		montarCampo(pCampoAdversario, false, tab.getT2().getAtaque(), tab.getT2().getMeio(), tab.getT2().getDefesa());
		pMao.removeAll();
		if (t1.getJogadores() != null) {
			for (final Jogador j : t1.getJogadores()) {
				pMao.add(montarCarta(j, true, () -> cliqueMao(j)));
			}
		}
		// A scheme change means something only once this coach has a scheme.
		bTrocarEsquema.setEnabled(t1.getEsquemaAtual() != null && !completarJogo && !jogoEncerrado);
		bSubstituir.setEnabled(!completarJogo && !jogoEncerrado);
		revalidate();
		repaint();
	}

	public void montarApenasNomesEEstrategia(Tabuleiro tab) {
		tMeuTime.setText(titulo("Seu time", tab.getT1()));
		tAdversario.setText(titulo("Adversário", tab.getT2()));
	}

	private static String titulo(String lado, Tecnico t) {
		return lado + ": " + t.getNome() + "   Esquema: "
				+ (t.getEsquemaAtual() == null ? "-" : t.getEsquemaAtual());
	}

	private void montarCampo(JPanel campo, boolean meu, Posicao... posicoes) {
		campo.removeAll();
		for (Posicao p : posicoes) {
			JPanel linha = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 1));
			linha.setOpaque(false);
			if (p != null) {
				JLabel nome = new JLabel("<html>" + p.getTipo().getNome() + " " + p.getNumeroJogadores() + "/"
						+ p.getLimiteMaximoPosicao() + "<br/>" + p.getTotalPontuacao() + " pontos</html>");
				nome.setPreferredSize(new Dimension(80, 60));
				linha.add(nome);
				for (final Jogador j : new ArrayList<>(p.getJogadores())) {
					linha.add(montarCarta(j, false, meu ? () -> cliqueCampo(j) : null));
				}
			}
			campo.add(linha);
		}
	}

	private static LabelJogador montarCarta(Jogador j, boolean grande, final Runnable clique) {
		LabelJogador lj = new LabelJogador(j, grande);
		lj.setToolTipText(j.toString());
		if (clique != null) {
			lj.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					clique.run();
				}
			});
		}
		return lj;
	}

	private void cliqueMao(Jogador j) {
		if (jogoEncerrado) {
			return;
		}
		if (substituindo) {
			jogadorNovo = j;
			tMessage.setText("Substituição: escolha o jogador em campo que vai sair.");
		} else {
			adicionarJogador(completarJogo, j, completarJogo);
		}
	}

	private void cliqueCampo(Jogador substituido) {
		if (substituindo && jogadorNovo != null) {
			substituindo = false;
			tMessage.setText(" ");
			atorJogador.substituirJogador(jogadorNovo, substituido);
		}
	}

	/** A second click cancels a substitution under way. */
	private void bSubstituirActionPerformed() {
		if (substituindo) {
			substituindo = false;
			tMessage.setText(" ");
			return;
		}
		int ret = atorJogador.verificarSePodeSubstituir();
		if (ret == 1) {
			exibirMensagem("Não é sua vez!", JOptionPane.ERROR_MESSAGE);
		} else if (ret == 2) {
			exibirMensagem("As 3 substituições já foram feitas!", JOptionPane.ERROR_MESSAGE);
		} else {
			substituindo = true;
			jogadorNovo = null;
			tMessage.setText("Substituição: escolha o jogador da mão que vai entrar.");
		}
	}

	/**
	 * Asks for the line and places the player: with isSimples through adicionarJogadorSimples
	 * (scheme change, or the end after COMPLETAR_JOGO), otherwise as a move. Returns whether the
	 * player went onto the field.
	 */
	public boolean adicionarJogador(boolean isSimples, Jogador jogador, boolean isFimDeJogo) {
		DialogPosicao dp = new DialogPosicao(getParentFrame(), true);
		dp.setVisible(true);
		TipoPosicao tp = dp.getTipoPosicao();
		if (tp == null) {
			return false;
		}
		Tecnico t1 = atorJogador.getMeuTabuleiro().getT1();
		int antes = t1.getQuantidadeEmCampo();
		if (isSimples) {
			atorJogador.adicionarJogadorSimples(jogador, tp, isFimDeJogo);
		} else {
			atorJogador.adicionarJogador(jogador, tp);
		}
		return t1.getQuantidadeEmCampo() > antes;
	}

	/** The hand just dealt is shown while the scheme is chosen. */
	public EsquemaTatico solicitarEsquemaTatico(List<EsquemaTatico> esquemas) {
		montar();
		DialogEsquemas de = new DialogEsquemas(getParentFrame(), esquemas);
		de.setVisible(true);
		return esquemas.get(de.getSelectedIndex());
	}

	/** Every player is placed again in the new scheme before the change is sent. */
	public void exibirDialogTrocarEsquema() {
		new DialogTrocarEsquema(this, true,
				atorJogador.getMeuTabuleiro().getT1().getJogadoresTrocaEsquema()).setVisible(true);
		atorJogador.enviarTrocaEsquema();
	}

	public void prepararBotoesCompletarJogo() {
		completarJogo = true;
		tMessage.setText("O adversário completou seu time: coloque seus jogadores até completar dez.");
	}

	public void mostrarResultadoFinal(boolean venceu) {
		jogoEncerrado = true;
		tMessage.setText(" ");
		montar();
		exibirMensagem(venceu ? "Fim de jogo: você venceu!" : "Fim de jogo: você perdeu!",
				JOptionPane.INFORMATION_MESSAGE);
	}

	public void exibirMensagem(String mensagem, int tipo) {
		JOptionPane.showMessageDialog(base, mensagem, "Convocados", tipo);
	}

	/** Back to the connect card, ready for a new match. */
	public void connectionLost(String motivo) {
		completarJogo = false;
		jogoEncerrado = false;
		substituindo = false;
		tMessage.setText(" ");
		base.changePanels("Connect");
	}
}
