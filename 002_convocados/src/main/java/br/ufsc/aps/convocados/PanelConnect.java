/*
 * Shows the connect screen, where the player types a name, connects through the shared AtorJogador
 * and waits for a second player. The constructor builds the widgets and registers this panel with
 * the actor. The Conectar button sets the name, calls conectar and, on success, iniciarPartida,
 * then locks the form and shows Cancelar with a waiting message. Cancelar, waitFinished and
 * connectionLost lead back out: the first two restore the idle form through resetarComponentes,
 * and waitFinished also switches the frame to the board.
 */
package br.ufsc.aps.convocados;

import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class PanelConnect extends JPanel implements JanelaListener {

	/**
	 * initComponents must run before anything else here, since bCancel and the other widgets only
	 * exist after it; base.getJogador() must not return null, or the registration call below
	 * throws.
	 */
	public PanelConnect(Frame base) {
		super();
		this.base = base;
		initComponents();
		// Cancelar stays hidden while idle and only appears once a connection has been made.
		bCancel.setVisible(false);

		atorJogador = base.getJogador();
		// Registers this panel with the actor as its connect panel.
		atorJogador.setConnectPanel(this);
	}

	/**
	 * Player actor shared with the frame; every connect, start and disconnect call goes through
	 * it.
	 */
	AtorJogador atorJogador = null;
	/**
	 * Owning frame; used only to switch to the board panel.
	 */
	Frame base = null;
	private JButton bCancel;
	private JButton bConnect;
	private JButton bRegras;
	private JLabel jLabel1;
	private JLabel jLabel2;
	/**
	 * Status line under the logo: empty while idle, waiting text after a successful connect.
	 */
	private JLabel tMessage;
	private JTextField tNomeTecnico;

	private void notifyParentFrame() {
		// Called only from waitFinished, so this is the one path from this panel to the board.
		base.changePanels("Tabuleiro");
	}

	/**
	 * Creates the widgets, wires each button to its handler and lays them out with GroupLayout:
	 * the name form on the left, the logo in the middle, the rules button on the right and the
	 * status line below.
	 */
	private void initComponents() {

		tNomeTecnico = new JTextField();
		bConnect = new JButton();
		tMessage = new JLabel();
		bCancel = new JButton();
		bRegras = new JButton();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		// Light blue background.
		setBackground(new java.awt.Color(202, 227, 247));

		bConnect.setText("Conectar");
		bConnect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bConnectActionPerformed(evt);
			}
		});

		bCancel.setText("Cancelar");
		bCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bCancelActionPerformed(evt);
			}
		});

		bRegras.setText("Regras do jogo");
		bRegras.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bRegrasActionPerformed(evt);
			}
		});

		// Loads the logo from the classpath; if the image is missing, getResource returns null and
		// building the icon fails, so the panel cannot be created.
		jLabel1.setIcon(new ImageIcon(getClass().getResource(
				"/br/ufsc/aps/convocados/convocados_logo.jpg"))); // NOI18N
		// Holds the logo label at 428 by 140 pixels so the layout reserves that space.
		jLabel1.setMaximumSize(new java.awt.Dimension(428, 140));
		jLabel1.setPreferredSize(new java.awt.Dimension(428, 140));

		jLabel2.setText("Escreva seu nome:");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, the status line starts after a fixed 444-pixel gap, so it lines up under
		// the logo rather than the form; the name field is fixed at 200 pixels, and a stretchable
		// gap pushes Cancelar to that field's right edge.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addGap(444, 444, 444)
																.addComponent(
																		tMessage,
																		GroupLayout.DEFAULT_SIZE,
																		413,
																		Short.MAX_VALUE))
												.addGroup(
														GroupLayout.Alignment.TRAILING,
														layout.createSequentialGroup()
																.addContainerGap()
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addGroup(
																						layout.createParallelGroup(
																								GroupLayout.Alignment.LEADING,
																								false)
																								.addComponent(
																										tNomeTecnico,
																										GroupLayout.PREFERRED_SIZE,
																										200,
																										GroupLayout.PREFERRED_SIZE)
																								.addGroup(
																										layout.createSequentialGroup()
																												.addComponent(
																														bConnect)
																												.addPreferredGap(
																														LayoutStyle.ComponentPlacement.RELATED,
																														GroupLayout.DEFAULT_SIZE,
																														Short.MAX_VALUE)
																												.addComponent(
																														bCancel)))
																				.addComponent(
																						jLabel2))
																.addGap(18, 18,
																		18)
																.addComponent(
																		jLabel1,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)
																.addComponent(
																		bRegras)))
								.addContainerGap()));
		// Vertically, the left column stacks the label, an 18-pixel gap, the field and the two
		// buttons on a shared baseline; the right column puts the logo and rules button at the
		// top, then a stretchable gap of at least 144 pixels, then the 22-pixel status line.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addComponent(
																						jLabel2)
																				.addGroup(
																						layout.createSequentialGroup()
																								.addGap(18,
																										18,
																										18)
																								.addComponent(
																										tNomeTecnico,
																										GroupLayout.PREFERRED_SIZE,
																										GroupLayout.DEFAULT_SIZE,
																										GroupLayout.PREFERRED_SIZE)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.RELATED)
																								.addGroup(
																										layout.createParallelGroup(
																												GroupLayout.Alignment.BASELINE)
																												.addComponent(
																														bConnect)
																												.addComponent(
																														bCancel))))
																.addGap(0, 0,
																		Short.MAX_VALUE))
												.addGroup(
														layout.createSequentialGroup()
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addComponent(
																						bRegras)
																				.addComponent(
																						jLabel1,
																						GroupLayout.PREFERRED_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.PREFERRED_SIZE))
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED,
																		144,
																		Short.MAX_VALUE)
																.addComponent(
																		tMessage,
																		GroupLayout.PREFERRED_SIZE,
																		22,
																		GroupLayout.PREFERRED_SIZE)))
								.addContainerGap()));
	}

	/**
	 * Handles Conectar: stores the typed name on the actor, tries to connect and, only if that
	 * reports success, starts the match request and switches the form to its waiting state.
	 */
	private void bConnectActionPerformed(ActionEvent evt) {
		String nome = tNomeTecnico.getText();
		// The name is passed on as typed; an empty field is not rejected here.
		atorJogador.setNome(nome);
		// Stays false when any of the three exceptions is caught, so the block below is skipped
		// and the form stays editable for another try.
		boolean isConectado = false;
		try {
			// A false return without an exception also leaves the form unchanged.
			isConectado = atorJogador.conectar();
		} catch (JahConectadoException ex) {
			// Each failure is logged and its message is shown in a modal error dialog whose title
			// names the case.
			Logger.getLogger(PanelConnect.class.getName()).log(Level.SEVERE,
					null, ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Já Conectado!",
					JOptionPane.ERROR_MESSAGE);
		} catch (NaoPossivelConectarException ex) {
			Logger.getLogger(PanelConnect.class.getName()).log(Level.SEVERE,
					null, ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Não foi possível Conectar",
					JOptionPane.ERROR_MESSAGE);
		} catch (ArquivoMultiplayerException ex) {
			Logger.getLogger(PanelConnect.class.getName()).log(Level.SEVERE,
					null, ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Erro",
					JOptionPane.ERROR_MESSAGE);
		}
		if (isConectado) {
			
			try {
				// A NaoConectadoException here is only logged; no dialog is shown, and the form
				// still moves to the waiting state below.
				atorJogador.iniciarPartida();
			} catch (NaoConectadoException ex) {
				Logger.getLogger(PanelConnect.class.getName()).log(Level.SEVERE,
						null, ex);
			}
			
			// Locks the name and connect button while waiting, so Cancelar is the only way back to
			// an editable form.
			bConnect.setEnabled(false);
			tNomeTecnico.setEnabled(false);
			bCancel.setVisible(true);
			tMessage.setText("Aguardando segundo jogador para iniciar partida ...");
		}
	}

	/**
	 * Restores the idle form first, then disconnects the actor.
	 */
	private void bCancelActionPerformed(ActionEvent evt) {
		resetarComponentes();
		
		atorJogador.desconectar();
	}

	/**
	 * Builds the rules as HTML so JOptionPane renders the paragraphs and bold text; the explicit
	 * line breaks keep the dialog from growing as wide as each paragraph.
	 */
	private void bRegrasActionPerformed(ActionEvent evt) {

		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		sb.append("<p>Em Convocados o jogador tera a oportunidade de escalar sua equipe com os melhores jogadores de 4 grandes potencias do futebol: <br/>");
		sb.append("Brasil, Argentina, Italia, Alemanha. Mas nao sera tao simples quanto parece, pois as partidas serao disputadas contra outros <br/>");
		sb.append("grandes tecnicos de futebol que poderao utilizar os astros dos mesmos paises. E preciso ser rapido ao convocar os jogadores e <br/>");
		sb.append("escolher o melhor esquema tatico para fazer seu time vencer essa partida!</p>");
		sb.append("<p><b>O objetivo de Convocados e dominar o maior numero de setores do campo</b>. Para isso sera necessario colocar em campo os jogadores<br/>");
		sb.append("certos de acordo com o esquema tatico escolhido. Sao 3 setores: sua defesa, seu meio-campo e seu ataque. Sua defesa jogara <br/>");
		sb.append("contra o ataque do adversario, os meio-campos se enfrentarao e seu ataque jogara contra a defesa de seu adversario. <b>Quem vencer <br/>");
		sb.append("na maioria dos setores sera o vencedor da partida</b>. Em caso de empate em um ou mais setores, a soma total da pontuacao de cada <br/>");
		sb.append("setor contara para decidir o vencedor.</p>");
		sb.append("<p>Cada jogador que voce tera disponivel possui 4 numeros: sao 3 numeros na sua parte superior e 1 numero no canto inferior esquerdo. O numero <br/>");
		sb.append("maior, no canto inferior esquerdo, indica qual e o numero da camisa do jogador. Ele sera importante para a obtencao de pontos <br/>");
		sb.append("bonus (explicados posteriormente). Os tres numeros no topo da carta sao as forcas dos jogadores. O numero da esquerda mostra <br/>");
		sb.append("quanto aquele jogador vai render em pontos se colocado no setor de defesa. O numero do centro mostra quantos pontos ele rendera <br/>");
		sb.append("no meio-campo. O numero da direita mostra quantos pontos ele contribuira se colocado no ataque.</p>");
		sb.append("<p>Pronto! Tudo certo para comecar a partida. Escolha seu esquema tatico inicial e, a partir dai, cada tecnico podera fazer uma <br/>");
		sb.append("das quatro acoes possiveis na sua vez:<br/>");
		sb.append("1. Colocar um jogador em campo; <br/>");
		sb.append("2. Trocar seu esquema tatico e reposicionar seus jogadores (troca-los de setor); <br/>");
		sb.append("3. Fazer uma substituicao (das 3 possiveis ao longo de cada combate);</p>");
		sb.append("<p>O jogo prossegue ate que um dos tecnicos tenha colocado em campo o seu decimo jogador. Este cumpriu seu papel e aguardara <br/>");
		sb.append("somente o termino do jogo. Nesse momento, o jogo entrara nos acrescimos e ao tecnico adversario sera permitido apenas colocar <br/>");
		sb.append("jogadores em campo, ate completar seu decimo jogador, sem repor as cartas da mao.<br/>");
		sb.append("Somam-se os pontos de cada setor (inclusive os bonus, que serao explicados a seguir). <b>Quem vencer no maior numero de setores <br/>");
		sb.append("(ataque/defesa – meio-campo/meio-campo – defesa/ataque) sera o vencedor</b>. Em caso de empate, valera a soma total de pontos em <br/>");
		sb.append("campo, de acordo com cada setor.</p>");
		sb.append("<p><b>Os pontos bonus</b> serao pontos obtidos atraves da escalacao certa dos seus <br/>");
		sb.append("jogadores. Se ao final do combate existirem, em um dos setores do campo:<br/>");
		sb.append("a. apenas jogadores com o mesmo numero de camisa = 1 ponto bonus<br/>");
		sb.append("b. apenas jogadores de um mesmo pais = 1 ponto bonus<br/>");
		sb.append("c. apenas jogadores cujos numeros de camisas formem uma sequencia = 1 ponto bonus<br/>");
		sb.append("d. apenas jogadores do mesmo pais e cujos numeros de camisas formem uma sequencia = 3 pontos bonus</p>");
		sb.append("<p>Esses pontos serao somados a pontuacao final daquele setor!</p>");
		sb.append("</html>");
		// Modal: the user must close the rules before using the panel again.
		JOptionPane.showMessageDialog(this, sb.toString(), "Regras do Jogo",
				JOptionPane.INFORMATION_MESSAGE);

	}
	
	// JanelaListener
	@Override
	public void waitFinished() {
		// Switches to the board first, then clears the form so this panel is idle again if it is
		// shown later.
		notifyParentFrame();
		resetarComponentes();
	}

	@Override
	public void connectionLost(String msg) {
		// The message argument is not used; this handler only disconnects the actor.
		atorJogador.desconectar();
	}
	
	/**
	 * Puts the form back in the state the constructor leaves it in: name and Conectar enabled,
	 * Cancelar hidden, status line empty.
	 */
	private void resetarComponentes(){
		bConnect.setEnabled(true);
		tNomeTecnico.setEnabled(true);
		bCancel.setVisible(false);
		tMessage.setText("");
	}
}
