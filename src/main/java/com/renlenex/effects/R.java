package com.renlenex.effects;

/**
 * Holds resource ids.
 */
public final class R {

    /**
     * Holds resource IDs for string resources
     */
    public static final class string {

        /**
         * Each id packs three fields as 0xPPTTEEEE: package 0x7f, type 0x08 and entry index 0x0014,
         * which is 20. Every constant in this class shares the 0x7f08 prefix, so only the low 16 bits
         * tell two strings apart. These are compile-time constants, so Java inlines them into every
         * class that reads them. Changing a value without recompiling those classes leaves them
         * holding the old number.
         */
        public static final int effect_bathroom1 = 0x7f080014;

        public static final int effect_bathroom2 = 0x7f080015;

        /**
         * This id and effect_blackandwhite below are separate entries one apart, so a lookup by name
         * must match the exact spelling. They also show the ordering rule: the underscore (0x5F) sorts
         * before the letter a (0x61), so the underscored name takes the lower id.
         */
        public static final int effect_black_and_white = 0x7f080016;

        /**
         * Entries run consecutively in ascending name order, each one higher than the last. Adding or
         * removing a name shifts the id of every name after it. Persisting a raw id, for example in
         * saved state, therefore ties the stored data to this exact list.
         */
        public static final int effect_blackandwhite = 0x7f080017;

        public static final int effect_bleaching = 0x7f080018;

        public static final int effect_blemishfix = 0x7f080019;

        public static final int effect_blur = 0x7f08001a;

        public static final int effect_bwcross = 0x7f08001b;

        public static final int effect_bwhdr = 0x7f08001c;

        public static final int effect_bwlowcon = 0x7f08001d;

        public static final int effect_bworton = 0x7f08001e;

        public static final int effect_bwvintage = 0x7f08001f;

        public static final int effect_caricature = 0x7f080020;

        public static final int effect_cartoonizer = 0x7f080021;

        public static final int effect_cinerama = 0x7f080022;

        public static final int effect_coloreye = 0x7f080023;

        public static final int effect_colorgradient = 0x7f080024;

        public static final int effect_colorize = 0x7f080025;

        public static final int effect_colorreplace = 0x7f080026;

        public static final int effect_colors1 = 0x7f080027;

        public static final int effect_colors2 = 0x7f080028;

        public static final int effect_colors3 = 0x7f080029;

        public static final int effect_colors4 = 0x7f08002a;

        public static final int effect_colorsplash = 0x7f08002b;

        public static final int effect_commic = 0x7f08002c;

        public static final int effect_contours = 0x7f08002d;

        public static final int effect_convolution = 0x7f08002e;

        public static final int effect_crisp = 0x7f08002f;

        public static final int effect_cross_process1 = 0x7f080030;

        public static final int effect_cross_processing = 0x7f080031;

        public static final int effect_cylindermirror = 0x7f080032;

        public static final int effect_drama = 0x7f080033;

        public static final int effect_effect13 = 0x7f080034;

        public static final int effect_effect24 = 0x7f080035;

        public static final int effect_effect40 = 0x7f080036;

        public static final int effect_emboss = 0x7f080037;

        /**
         * Every effect_enum_ name follows the pattern effect_enum_<group>_<value>. Sorting keeps each
         * group contiguous; the activepoint values run from point0 at 0x7f080038 to point4 at
         * 0x7f08003c. Contiguity depends only on name order, so code should look values up by name
         * rather than by an offset from the first id.
         */
        public static final int effect_enum_activepoint_point0 = 0x7f080038;

        public static final int effect_enum_activepoint_point1 = 0x7f080039;

        public static final int effect_enum_activepoint_point2 = 0x7f08003a;

        public static final int effect_enum_activepoint_point3 = 0x7f08003b;

        public static final int effect_enum_activepoint_point4 = 0x7f08003c;

        /**
         * The blendmode group spans 0x7f08003d to 0x7f080058, which is 0x1b + 1 = 28 entries, clear
         * through xor, all in alphabetical order.
         */
        public static final int effect_enum_blendmode_clear = 0x7f08003d;

        public static final int effect_enum_blendmode_color = 0x7f08003e;

        public static final int effect_enum_blendmode_colorburn = 0x7f08003f;

        public static final int effect_enum_blendmode_colordodge = 0x7f080040;

        public static final int effect_enum_blendmode_copy = 0x7f080041;

        public static final int effect_enum_blendmode_darken = 0x7f080042;

        public static final int effect_enum_blendmode_destinationatop = 0x7f080043;

        public static final int effect_enum_blendmode_destinationin = 0x7f080044;

        public static final int effect_enum_blendmode_destinationout = 0x7f080045;

        public static final int effect_enum_blendmode_destinationover = 0x7f080046;

        public static final int effect_enum_blendmode_difference = 0x7f080047;

        public static final int effect_enum_blendmode_exclusion = 0x7f080048;

        public static final int effect_enum_blendmode_hardlight = 0x7f080049;

        public static final int effect_enum_blendmode_hue = 0x7f08004a;

        public static final int effect_enum_blendmode_lighten = 0x7f08004b;

        public static final int effect_enum_blendmode_luminosity = 0x7f08004c;

        public static final int effect_enum_blendmode_multiply = 0x7f08004d;

        public static final int effect_enum_blendmode_normal = 0x7f08004e;

        public static final int effect_enum_blendmode_overlay = 0x7f08004f;

        public static final int effect_enum_blendmode_plusdarker = 0x7f080050;

        /**
         * This name is used exactly as spelled; its neighbour plusdarker sits one id below.
         */
        public static final int effect_enum_blendmode_pluslighte = 0x7f080051;

        public static final int effect_enum_blendmode_saturation = 0x7f080052;

        public static final int effect_enum_blendmode_screen = 0x7f080053;

        public static final int effect_enum_blendmode_softlight = 0x7f080054;

        public static final int effect_enum_blendmode_sourceatop = 0x7f080055;

        public static final int effect_enum_blendmode_sourcein = 0x7f080056;

        public static final int effect_enum_blendmode_sourceout = 0x7f080057;

        public static final int effect_enum_blendmode_xor = 0x7f080058;

        public static final int effect_enum_flipmode_horizontal = 0x7f080059;

        public static final int effect_enum_flipmode_vertical = 0x7f08005a;

        public static final int effect_enum_mode_blue = 0x7f08005b;

        public static final int effect_enum_mode_color = 0x7f08005c;

        public static final int effect_enum_mode_cube = 0x7f08005d;

        public static final int effect_enum_mode_default = 0x7f08005e;

        public static final int effect_enum_mode_exclusion = 0x7f08005f;

        public static final int effect_enum_mode_grayscale = 0x7f080060;

        public static final int effect_enum_mode_green = 0x7f080061;

        public static final int effect_enum_mode_l1 = 0x7f080062;

        public static final int effect_enum_mode_l2 = 0x7f080063;

        public static final int effect_enum_mode_l3 = 0x7f080064;

        public static final int effect_enum_mode_l4 = 0x7f080065;

        public static final int effect_enum_mode_l5 = 0x7f080066;

        /**
         * Linear and linier are two distinct ids, 0x7f080067 and 0x7f080068. Neither name resolves to
         * the other's string.
         */
        public static final int effect_enum_mode_linear = 0x7f080067;

        public static final int effect_enum_mode_linier = 0x7f080068;

        /**
         * Digits sort before the underscore ('1' is 0x31, '_' is 0x5F). That is why mode1 and mode2
         * (0x69, 0x6a) come before mode_1 through mode_4 (0x6b to 0x6e). All six are separate entries.
         */
        public static final int effect_enum_mode_mode1 = 0x7f080069;

        public static final int effect_enum_mode_mode2 = 0x7f08006a;

        public static final int effect_enum_mode_mode_1 = 0x7f08006b;

        public static final int effect_enum_mode_mode_2 = 0x7f08006c;

        public static final int effect_enum_mode_mode_3 = 0x7f08006d;

        public static final int effect_enum_mode_mode_4 = 0x7f08006e;

        public static final int effect_enum_mode_multiply = 0x7f08006f;

        public static final int effect_enum_mode_normal = 0x7f080070;

        public static final int effect_enum_mode_overlay = 0x7f080071;

        public static final int effect_enum_mode_red = 0x7f080072;

        public static final int effect_enum_mode_screen = 0x7f080073;

        public static final int effect_enum_mode_sepia = 0x7f080074;

        public static final int effect_enum_mode_sin = 0x7f080075;

        public static final int effect_enum_mode_sqrt = 0x7f080076;

        public static final int effect_enum_mode_square = 0x7f080077;

        /**
         * The shape group holds eight values, from circules at 0x7f080078 to triangle at 0x7f08007f.
         * Circules is the name as it stands, and any lookup must use it.
         */
        public static final int effect_enum_shape_circules = 0x7f080078;

        public static final int effect_enum_shape_crosses = 0x7f080079;

        public static final int effect_enum_shape_lines = 0x7f08007a;

        public static final int effect_enum_shape_octagon = 0x7f08007b;

        public static final int effect_enum_shape_random = 0x7f08007c;

        public static final int effect_enum_shape_rhombus = 0x7f08007d;

        public static final int effect_enum_shape_squares = 0x7f08007e;

        public static final int effect_enum_shape_triangle = 0x7f08007f;

        public static final int effect_facefix = 0x7f080080;

        public static final int effect_fattal = 0x7f080081;

        public static final int effect_film = 0x7f080082;

        public static final int effect_filmbw = 0x7f080083;

        public static final int effect_fisheye = 0x7f080084;

        public static final int effect_halftonedots = 0x7f080085;

        public static final int effect_hdrone = 0x7f080086;

        public static final int effect_hdrtwo = 0x7f080087;

        public static final int effect_holga = 0x7f080088;

        public static final int effect_holgaart4 = 0x7f080089;

        public static final int effect_hue = 0x7f08008a;

        public static final int effect_invert = 0x7f08008b;

        public static final int effect_lensblur = 0x7f08008c;

        public static final int effect_lightcross = 0x7f08008d;

        public static final int effect_lomo = 0x7f08008e;

        public static final int effect_mirrors = 0x7f08008f;

        public static final int effect_motion = 0x7f080090;

        public static final int effect_motionblur = 0x7f080091;

        public static final int effect_negative = 0x7f080092;

        public static final int effect_neoncola = 0x7f080093;

        public static final int effect_noisereduction = 0x7f080094;

        public static final int effect_oil = 0x7f080095;

        public static final int effect_oilpainting = 0x7f080096;

        public static final int effect_oldpaper = 0x7f080097;

        public static final int effect_orton = 0x7f080098;

        /**
         * The effect_param_ names run contiguously from 0x7f080099 to 0x7f0800e3, which is 0x4a + 1 =
         * 75 entries.
         */
        public static final int effect_param_activepoint = 0x7f080099;

        public static final int effect_param_amount = 0x7f08009a;

        public static final int effect_param_angle = 0x7f08009b;

        public static final int effect_param_blendmode = 0x7f08009c;

        public static final int effect_param_blur = 0x7f08009d;

        public static final int effect_param_brightness = 0x7f08009e;

        public static final int effect_param_bwfade = 0x7f08009f;

        /**
         * A name that is a prefix of others sorts first. So bwmode at 0x7f0800a0 comes directly before
         * its bwmode_ variants, blue through red at 0x7f0800a1 to 0x7f0800a4.
         */
        public static final int effect_param_bwmode = 0x7f0800a0;

        public static final int effect_param_bwmode_blue = 0x7f0800a1;

        public static final int effect_param_bwmode_default = 0x7f0800a2;

        public static final int effect_param_bwmode_green = 0x7f0800a3;

        public static final int effect_param_bwmode_red = 0x7f0800a4;

        public static final int effect_param_centerx = 0x7f0800a5;

        public static final int effect_param_centery = 0x7f0800a6;

        public static final int effect_param_color = 0x7f0800a7;

        public static final int effect_param_color1 = 0x7f0800a8;

        public static final int effect_param_color2 = 0x7f0800a9;

        public static final int effect_param_contrast = 0x7f0800aa;

        public static final int effect_param_customtopcolors = 0x7f0800ab;

        public static final int effect_param_denoising = 0x7f0800ac;

        public static final int effect_param_density = 0x7f0800ad;

        public static final int effect_param_details = 0x7f0800ae;

        public static final int effect_param_distance = 0x7f0800af;

        public static final int effect_param_fade = 0x7f0800b0;

        public static final int effect_param_gamma = 0x7f0800b1;

        public static final int effect_param_hardness = 0x7f0800b2;

        public static final int effect_param_highlights = 0x7f0800b3;

        public static final int effect_param_hue = 0x7f0800b4;

        public static final int effect_param_hue1 = 0x7f0800b5;

        public static final int effect_param_hue2 = 0x7f0800b6;

        public static final int effect_param_hue3 = 0x7f0800b7;

        public static final int effect_param_hue4 = 0x7f0800b8;

        public static final int effect_param_inputshift = 0x7f0800b9;

        public static final int effect_param_intensity = 0x7f0800ba;

        public static final int effect_param_left = 0x7f0800bb;

        public static final int effect_param_length = 0x7f0800bc;

        public static final int effect_param_lightness = 0x7f0800bd;

        public static final int effect_param_lines = 0x7f0800be;

        public static final int effect_param_magic1 = 0x7f0800bf;

        public static final int effect_param_magic2 = 0x7f0800c0;

        public static final int effect_param_mask1 = 0x7f0800c1;

        public static final int effect_param_mask2 = 0x7f0800c2;

        public static final int effect_param_maxblur = 0x7f0800c3;

        public static final int effect_param_maxhue = 0x7f0800c4;

        public static final int effect_param_median = 0x7f0800c5;

        public static final int effect_param_minhue = 0x7f0800c6;

        public static final int effect_param_mode = 0x7f0800c7;

        public static final int effect_param_noise = 0x7f0800c8;

        public static final int effect_param_offset = 0x7f0800c9;

        public static final int effect_param_outputshift = 0x7f0800ca;

        public static final int effect_param_phase = 0x7f0800cb;

        public static final int effect_param_pointsize = 0x7f0800cc;

        public static final int effect_param_position = 0x7f0800cd;

        public static final int effect_param_radius = 0x7f0800ce;

        public static final int effect_param_radiuspreview = 0x7f0800cf;

        public static final int effect_param_replacehue = 0x7f0800d0;

        public static final int effect_param_right = 0x7f0800d1;

        public static final int effect_param_rotation = 0x7f0800d2;

        public static final int effect_param_roundcorner = 0x7f0800d3;

        public static final int effect_param_saturation = 0x7f0800d4;

        public static final int effect_param_scalefactor = 0x7f0800d5;

        public static final int effect_param_selectedhue = 0x7f0800d6;

        public static final int effect_param_shadows = 0x7f0800d7;

        public static final int effect_param_shape = 0x7f0800d8;

        public static final int effect_param_size = 0x7f0800d9;

        public static final int effect_param_temp = 0x7f0800da;

        public static final int effect_param_temperature = 0x7f0800db;

        public static final int effect_param_tint = 0x7f0800dc;

        /**
         * This name is used as spelled; no other parameter name here is close enough to collide with
         * it.
         */
        public static final int effect_param_tollerance = 0x7f0800dd;

        public static final int effect_param_unsharp = 0x7f0800de;

        public static final int effect_param_usecustomcolors = 0x7f0800df;

        public static final int effect_param_vignette = 0x7f0800e0;

        public static final int effect_param_wave = 0x7f0800e1;

        public static final int effect_param_x = 0x7f0800e2;

        public static final int effect_param_y = 0x7f0800e3;

        public static final int effect_pastelperfect = 0x7f0800e4;

        public static final int effect_pencil = 0x7f0800e5;

        public static final int effect_pixelize = 0x7f0800e6;

        public static final int effect_polygon = 0x7f0800e7;

        public static final int effect_popart = 0x7f0800e8;

        public static final int effect_popart1 = 0x7f0800e9;

        public static final int effect_popart2 = 0x7f0800ea;

        public static final int effect_popartcolors = 0x7f0800eb;

        public static final int effect_posterize = 0x7f0800ec;

        public static final int effect_radialblur = 0x7f0800ed;

        public static final int effect_redeye = 0x7f0800ee;

        public static final int effect_saturation = 0x7f0800ef;

        public static final int effect_seafoamlightcross = 0x7f0800f0;

        public static final int effect_selectiveadjustment = 0x7f0800f1;

        public static final int effect_sepia = 0x7f0800f2;

        public static final int effect_sharpendodger = 0x7f0800f3;

        public static final int effect_shear = 0x7f0800f4;

        public static final int effect_sketcher = 0x7f0800f5;

        public static final int effect_sketcher1 = 0x7f0800f6;

        public static final int effect_sketcher2 = 0x7f0800f7;

        public static final int effect_smartblur = 0x7f0800f8;

        public static final int effect_stenciler1 = 0x7f0800f9;

        public static final int effect_stenciler2 = 0x7f0800fa;

        public static final int effect_stenciler3 = 0x7f0800fb;

        public static final int effect_stenciler4 = 0x7f0800fc;

        public static final int effect_stenciler5 = 0x7f0800fd;

        public static final int effect_stenciler6 = 0x7f0800fe;

        public static final int effect_stenciler7 = 0x7f0800ff;

        public static final int effect_stenciler8 = 0x7f080100;

        public static final int effect_sunlesstan = 0x7f080101;

        public static final int effect_swirled = 0x7f080102;

        public static final int effect_teethwhitener = 0x7f080103;

        public static final int effect_tintsandtemperature = 0x7f080104;

        public static final int effect_twilight = 0x7f080105;

        public static final int effect_vibrant = 0x7f080106;

        public static final int effect_vignette = 0x7f080107;

        public static final int effect_vintage = 0x7f080108;

        public static final int effect_vintageivory = 0x7f080109;

        public static final int effect_warmamber = 0x7f08010a;

        public static final int effect_warmcolor = 0x7f08010b;

        public static final int effect_water = 0x7f08010c;

        public static final int effect_watercolor = 0x7f08010d;

        public static final int effect_zoomblur = 0x7f08010e;

        /**
         * This is the highest id in the class. The range 0x7f080014 to 0x7f08010f holds 0xfb + 1 = 252
         * consecutive entries. Gen_ sorts after every effect_ name, so a new effect_ entry would push
         * this id up by one.
         */
        public static final int gen_none = 0x7f08010f;
    }
}
