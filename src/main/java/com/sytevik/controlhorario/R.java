package com.sytevik.controlhorario;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131755038;
        public static int gcm_defaultSenderId = 2131755084;
        public static int google_api_key = 2131755085;
        public static int google_app_id = 2131755086;
        public static int google_crash_reporting_api_key = 2131755087;
        public static int google_storage_bucket = 2131755088;
        public static int project_id = 2131755197;

        private string() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int blue_dark = 2131034146;
        public static int blue_primary = 2131034147;
        public static int color_accent = 2131034166;
        public static int light_grey = 2131034226;
        public static int white = 2131034902;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165350;
        public static int ic_launcher_foreground = 2131165351;

        private drawable() {
        }
    }

    public static final class id {
        public static int btnEntrada = 2131230825;
        public static int btnEntradaMasiva = 2131230826;
        public static int btnGenerarPDF = 2131230827;
        public static int btnLogin = 2131230828;
        public static int btnLogout = 2131230829;
        public static int btnSalida = 2131230830;
        public static int btnSalidaMasiva = 2131230831;
        public static int btnSeleccionarFechas = 2131230832;
        public static int btnToggleAdmin = 2131230833;
        public static int cardLogin = 2131230838;
        public static int cbSeleccion = 2131230840;
        public static int etEmail = 2131230917;
        public static int etPassword = 2131230918;
        public static int layoutAdmin = 2131230972;
        public static int layoutPersonal = 2131230973;
        public static int recyclerEmpleados = 2131231101;
        public static int recyclerRegistros = 2131231102;
        public static int tvDniEmpleado = 2131231218;
        public static int tvEstadoActual = 2131231219;
        public static int tvFecha = 2131231220;
        public static int tvFechasSeleccionadas = 2131231221;
        public static int tvNombreEmpleado = 2131231222;
        public static int tvTipo = 2131231223;
        public static int tvUsuario = 2131231224;
        public static int viewControl = 2131231231;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int item_empleado = 2131427375;
        public static int item_registro = 2131427376;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }

    public static final class style {
        public static int Base_Theme_ControlHorarioApp = 2131820633;
        public static int Theme_ControlHorarioApp = 2131821090;

        private style() {
        }
    }
}
