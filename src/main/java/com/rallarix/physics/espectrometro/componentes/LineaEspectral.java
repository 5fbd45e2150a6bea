/*
 * Converts a wavelength in nanometres into a packed RGB color using linear ramps between fixed
 * breakpoints, dimming the colour towards both ends of the range.
 */
package com.rallarix.physics.espectrometro.componentes;

import android.graphics.Color;

//clase que permite a cada pixel imitar una luz con longitud de onda
    public class LineaEspectral {

        public int setColor(float longitudDeOndaInicial) {
            float intensityMax = 255;
            double factor;
            float blue = 0.0f;
            float green = 0.0f;
            float red = 0.0f;
            // n becomes the index of the first breakpoint at or above the wavelength, or 9 beyond
            // 780. For 500, the first match is 510 at index 4, so case 4 gives blue
            // (510-500)/20*255 = 127.5, which becomes rgb(0,255,127).
            float[] rgb_rango={380,420,440,490,510,580,645,700,780};
            int n = rgb_rango.length;
            for (int i = 0; i < rgb_rango.length; i++) {
                if (longitudDeOndaInicial <= rgb_rango[i]) {
                    n = i;
                    break;
                }
            }
            switch (n) {
                // A wavelength of 380 or less is black.
                case 0:
                    red = 0.0f;       green = 0.0f;       blue = 0.0f;
                    break;
                case 1:
                    // Example for 400: red is 40/60*255 = 170 and the factor is 0.3+0.7*20/40 =
                    // 0.65, giving rgb(110,0,165). The factor climbs from 0.3 to 1 across 380–420.
                    red = (440.0f - longitudDeOndaInicial) / (440.0f - 380.0f) * intensityMax;
                    green = 0.0f;
                    blue = intensityMax;
                    factor = 0.3f + 0.7f * (longitudDeOndaInicial - 380.0f) / (420.0f - 380.0f);
                    red=(float)(red*factor);        green=(float)(green*factor);       blue=(float)(blue*factor);
                    break;
                case 2:
                    // Over 420–440, red falls from about 85 to 0 with no dimming.
                    red = (440.0f - longitudDeOndaInicial) / (440.0f - 380.0f) * intensityMax;
                    green = 0.0f;
                    blue = intensityMax;
                    break;
                case 3:
                    red = 0.0f;
                    green = (longitudDeOndaInicial - 440.0f) / (490.0f - 440.0f) * intensityMax;
                    blue = intensityMax;
                    break;
                case 4:
                    red = 0.0f;
                    green = intensityMax;
                    blue = (510.0f - longitudDeOndaInicial) / (510.0f - 490.0f) * intensityMax;
                    break;
                case 5:
                    red = (longitudDeOndaInicial - 510.0f) / (580.0f - 510.0f) * intensityMax;
                    green = intensityMax;
                    blue = 0.0f;
                    break;
                case 6:
                    red = intensityMax;
                    green = (645.0f - longitudDeOndaInicial) / (645.0f - 580.0f) * intensityMax;
                    blue = 0.0f;
                    break;
                case 7:
                    red = intensityMax;       green = 0.0f;       blue = 0.0f;
                    break;
                case 8:
                    red = intensityMax;       green = 0.0f;       blue = 0.0f;
                    // The factor falls from 1 at 700 to 0.3 at 780; at 740 it is 0.65, which makes
                    // red 165.
                    factor = 0.3f + 0.7f * (780.0 - longitudDeOndaInicial) / (780.0 - 700.0);
                    red = (float) (factor * red);
                    green = (float) (factor * green);
                    blue = (float) (factor * blue);
                    break;
                case 9:
                    // Wavelengths above 780 are black.
                    red = 0.0f;       green = 0.0f;       blue = 0.0f;
                    break;
                default:
                    break;
            }

            // Every branch keeps its channels within 0–255, and the int cast truncates fractions.
            return Color.rgb((int) red, (int) green, (int) blue);
        }


        }
