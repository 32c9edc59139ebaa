package br.ufsc.aps.pokemonstadium;

import br.ufsc.aps.pokemonstadium.actor.AtorJogador;
import br.ufsc.aps.pokemonstadium.view.TelaLogin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.fail;

/** Test helpers: a watcher that records and closes every message dialog, the EDT, waits. */
final class Tela {

    static final List<String> MENSAGENS = Collections.synchronizedList(new ArrayList<>());
    private static boolean vigiando;

    private Tela() {
    }

    static synchronized void vigiarDialogos() {
        if (vigiando) {
            return;
        }
        vigiando = true;
        // A dialog shown off the EDT that is closed before its modal loop starts never returns:
        // each dialog is closed only on the round after the one that first saw it.
        Set<Window> vistas = new HashSet<>();
        Thread vigia = new Thread(() -> {
            while (true) {
                try {
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window janela : Window.getWindows()) {
                            JOptionPane painel = janela instanceof JDialog && janela.isShowing()
                                    ? procurar(janela, JOptionPane.class, null) : null;
                            if (painel != null && !vistas.add(janela)) {
                                MENSAGENS.add(String.valueOf(painel.getMessage()));
                                janela.dispose();
                            }
                        }
                    });
                    Thread.sleep(20);
                } catch (Exception ex) {
                    return;
                }
            }
        }, "vigia-de-dialogos");
        vigia.setDaemon(true);
        vigia.start();
    }

    /** The first component of the given class (and text, for buttons) under the container. */
    static <T> T procurar(Container raiz, Class<T> classe, String texto) {
        for (Component c : raiz.getComponents()) {
            if (classe.isInstance(c) && (texto == null || texto.equals(((AbstractButton) c).getText()))) {
                return classe.cast(c);
            }
            T achado = c instanceof Container ? procurar((Container) c, classe, texto) : null;
            if (achado != null) {
                return achado;
            }
        }
        return null;
    }

    static void naEdt(Runnable acao) {
        try {
            SwingUtilities.invokeAndWait(acao);
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }

    static void esperar(BooleanSupplier condicao, String oQue) {
        long limite = System.currentTimeMillis() + 15000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                fail("Esperou demais: " + oQue + "; mensagens: " + MENSAGENS);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }

    /** A new login window (and so AtorJogador) with its own Proxy, as in a process of its own. */
    static TelaLogin novaTela() throws Exception {
        Field instancia = br.ufsc.inf.leobr.cliente.Proxy.class.getDeclaredField("instancia");
        instancia.setAccessible(true);
        instancia.set(null, null);
        TelaLogin[] tela = new TelaLogin[1];
        naEdt(() -> tela[0] = new TelaLogin());
        return tela[0];
    }

    static AtorJogador ator(TelaLogin tela) {
        try {
            Field ator = TelaLogin.class.getDeclaredField("ator");
            ator.setAccessible(true);
            return (AtorJogador) ator.get(tela);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }
}
