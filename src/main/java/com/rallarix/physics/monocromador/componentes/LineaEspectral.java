package com.rallarix.physics.monocromador.componentes;

import android.graphics.Color;

import com.rallarix.physics.monocromador.datos.AlmacenDatosRAM;

/**
 * Esta clase se encarga de fijar un color en función de la longitud de onda usada
 * @access public
 */

public class LineaEspectral {
	
	
 /**
  * Este método devuelve el color en función a la longitud de onda usada.
  * @access public
  */	
public int setColor(float longitud_onda) {
        
        // Every call also overwrites the RGB and HSV fields of AlmacenDatosRAM, so the last caller
        // decides what other classes read.
        double factor = 0;
        float rojo = 0;
        float verde = 0;
        float azul = 0;
        
        float banda [] = {380,420,440,490,510,580,645,700,780}; //Marca el cambio de tonalidad
        int sector_espectro;
        //Determinar el sector en que estamos
        
        sector_espectro = banda.length;
        
        // Picks the first band edge not below the wavelength. Values up to 380 nm give sector 0,
        // and values above 780 nm keep the preset sector 9; both are black.
        for (int i = 0; i < banda.length; i=i+1){
            if (longitud_onda <= banda[i]) {
                sector_espectro = i;
                break;
            }
        }
        

        //Determinar el color en función del sector
        
        switch (sector_espectro) {
            case 0: //Fuera del espectro visible
                rojo = 0; //Nota: La drivers necesitan valores int y enteros, pero para facilitar los cálculos se usan floats
                verde = 0;
                azul = 0;
                break;
            
            case 1: //De 380 a 420 nm
                rojo = ((440 - longitud_onda) / (440 - 380))*255;
                verde = 0;
                azul = 255;
                // The factor runs from 0.3 at 380 nm to 1.0 at 420 nm. At 400 nm, red 170 and blue
                // 255 are scaled by 0.65 and become 110 and 165 after truncation.
                factor = 0.3f + 0.7f * (longitud_onda - 380) / (420 - 380);
                //El factor atenúa el brillo cerca del límite del espectro visible
                rojo = (float)(rojo*factor);
                verde = (float)(verde*factor);
                azul = (float)(azul*factor);
                break;
            
            case 2: //De 420 a 440 nm
                // This is the same red ramp as sector 1, so at 420 nm both give red 85 at full
                // brightness and the colour stays continuous.
                rojo = ((440 - longitud_onda) / (440 - 380))*255;
                verde = 0;
                azul = 255;
                break;
                
            case 3: //De 440 a 490 nm
                rojo = 0;
                verde = ((longitud_onda - 440) / (490 - 440))*255;
                azul = 255;
                break;
            
            case 4: //De 490 a 510 nm
                rojo = 0;
                verde = 255;
                azul = ((510 - longitud_onda) / (510 - 490))*255;
                break;
            
            case 5: //De 510 a 580 nm
                rojo = ((longitud_onda - 510) / (580 - 510))*255;
                verde = 255;
                azul = 0;
                break;
                
            case 6: //De 580 a 645 nm
                rojo = 255;
                verde = ((645 - longitud_onda) / (645 - 580))*255;
                azul = 0;
                break;
                
            case 7: //De 645 a 700 nm
                rojo = 255;
                verde = 0;
                azul = 0;
                break;
            
            case 8: //De 700 a 780 nm
                rojo = 255;
                verde = 0;
                azul = 0;
                // The factor is 1.0 at 700 nm and 0.3 at 780 nm. At 740 nm it is 0.65, which gives
                // red 165.
                factor = .3f + .7f * (780.0 - longitud_onda) / (780 - 700);
                //El factor atenúa el brillo cerca del límite del espectro visible
                rojo = (float)(rojo*factor);
                verde = (float)(verde*factor);
                azul = (float)(azul*factor);
        
                break;
                
            case 9: //Fuera del espectro visible
                rojo = 0;
                verde = 0;
                azul = 0;
                break;
        }
        
        // The casts truncate toward zero, so 110.5 becomes 110.
        AlmacenDatosRAM.rojo = (int)rojo; //Estos valors pueden ser modificados por otras clases, pero antes dependen de esta clase
        AlmacenDatosRAM.verde = (int)verde;
        AlmacenDatosRAM.azul = (int)azul;
        
        //Registro del HSV
        // Convert the Color to HSV scales
        float[] hsv = new float[3];
        Color.RGBToHSV( (int)rojo, (int)verde, (int)azul, hsv);
        // hsv[0] is Hue [0 .. 360]
        // hsv[1] is Saturation [0...1]
        // hsv[2] is Value [0...1]

        AlmacenDatosRAM.h = hsv[0];
        AlmacenDatosRAM.s = hsv[1];
        AlmacenDatosRAM.v = hsv[2];
		// Color.rgb returns an opaque colour built from the same truncated components stored
		// above.
		return (Color.rgb((int)rojo, (int)verde, (int)azul));
	}
}
