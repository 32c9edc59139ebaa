/*
 * Four nationalities, each giving a country name for display and two flag image paths, one small
 * and one large. LabelJogador appends these paths to the working directory. Each constant
 * overrides the three abstract methods, so any new constant must define all three to compile.
 */
package br.ufsc.aps.convocados;

public enum Nacionalidade {

    BRASIL {

        @Override
        public String getBandeiraPequena() {
            // Paths begin with a slash because they are joined to user.dir with no separator.
            return "/resources/label_bra_p.png";
        }

        @Override
        public String getBandeiraGrande() {
            return "/resources/label_bra_g.png";
        }

        @Override
        public String getPais() {
            return "Brasil";
        }
    },
    ALEMANHA {

        @Override
        public String getBandeiraPequena() {
            return "/resources/label_ger_p.png";
        }

        @Override
        public String getBandeiraGrande() {
            return "/resources/label_ger_g.png";
        }

        @Override
        public String getPais() {
            return "Alemanha";
        }
    },
    ITALIA {

        @Override
        public String getBandeiraPequena() {
            return "/resources/label_ita_p.png";
        }

        @Override
        public String getBandeiraGrande() {
            return "/resources/label_ita_g.png";
        }

        @Override
        public String getPais() {
            return "Itália";
        }
    },
    ARGENTINA {

        @Override
        public String getBandeiraPequena() {
            return "/resources/label_arg_p.png";
        }

        @Override
        public String getBandeiraGrande() {
            return "/resources/label_arg_g.png";
        }

        @Override
        public String getPais() {
            return "Argentina";
        }
    };

    /**
     * The name shown in the player's HTML description, so it also takes part in Jogador.equals.
     */
    public abstract String getPais();

    public abstract String getBandeiraPequena();

    public abstract String getBandeiraGrande();
}
