package com.rallarix.physics.colorimetro.componentes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.rallarix.physics.colorimetro.datos.AlmacenDatosRAM;

public class PanelDibujo extends View
{
    private float anchoRect,anchoNumero; //ancho del rectangulo relleno cuando aparece el valor de los canales de color

    private int referencia; //comodidad para gestionar el posicionamiento de los elementos en panel dibujo
    private float indent; //separación para resaltar valores parte canal
    private int leftMargin;
    private int rojo,verde,azul; //valores de los canales de color
    private int x_i_rojo,y_i_rojo,x_f_rojo,y_f_rojo; //parametros para tablero color original
    private int x_i_verde,y_i_verde,x_f_verde,y_f_verde;
    private int x_i_azul,y_i_azul,x_f_azul,y_f_azul;
    private int x_valor,centro_x,centro_y;

    private float hue_original,sat_original,val_original; //almacena los valores hue(h), satutarion(s), value(v)
    private float hue_complem,sat_complem,val_complem;


    public PanelDibujo(Context context)
    {
        super(context);

    }

    @Override
    protected void onDraw(Canvas canvas) //todos las instrucciones se ejecutan en el canvas (donde se dibuja)
    {
        super.onDraw(canvas);

        Paint pincel=new Paint(Paint.DITHER_FLAG);
        pincel.setStyle(Paint.Style.STROKE);
        pincel.setStrokeJoin(Paint.Join.MITER);
        canvas.save();
        centro_x=(getWidth()/2); //coordenadas del luminometro (centro panel)
        centro_y=(getHeight()/2);
        // The crosshair box is 10% of the view's width and height. referencia is 5% of the smaller
        // dimension and scales all text and spacing. Example: 1080x1920 gives x=54, y=96,
        // referencia=54.
        int x=(int)(getWidth()*0.1/2);
        int y=(int)(getHeight()*0.1/2);
        referencia=Math.min(x,y);
        int anchoBorde=0*referencia;
        pincel.setStrokeWidth(anchoBorde);
        pincel.setColor(Color.argb(100,255,255,255));
        pincel.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(centro_x-x,centro_y-y,centro_x+x,centro_y+y,20,20,pincel); //dibuja el rect del luminometro
        pincel.setColor(Color.BLACK);
        canvas.drawLine(centro_x-x*0.5f, centro_y, centro_x+x*0.5f, centro_y, pincel); //dibuja la linea del medio
        canvas.drawLine(centro_x, centro_y-y*0.5f, centro_x, centro_y+y*0.5f, pincel); //dibuja la linea central crzada
        Bitmap imagen=AlmacenDatosRAM.imagen;
        if(imagen != null)
        {
            // Samples the bitmap at the view's own center coordinates, so the bitmap must be at
            // least as large as that point in both axes; getPixel throws if x or y falls outside
            // it.
            int centroPixel=imagen.getPixel(centro_x, centro_y); //información de color pixel donde esta en luminometro
            rojo=Color.red(centroPixel);
            verde=Color.green(centroPixel);
            azul=Color.blue(centroPixel);
            RGBToHSV();
            // These shared fields are overwritten on every draw that finds an image. When there is
            // no image they keep their last values.
            AlmacenDatosRAM.rojo_sub=rojo;
            AlmacenDatosRAM.verde_sub=verde;
            AlmacenDatosRAM.azul_sub=azul;


            pincel.setTextSize(1f*referencia); //tamaño del texto
            // The width of this sample label fixes the bar width. indent adds 20% on each side, so
            // anchoRect is 1.4 times anchoNumero.
            anchoNumero=pincel.measureText("\"Red   =  255"); //el texto con más caracteres
            indent=0.2f*anchoNumero;
            anchoRect=anchoNumero+2*indent;
            pincel.setStyle(Paint.Style.FILL);//necesario para dibujar rects con interior relleno

            leftMargin=(int)(getWidth()*0.01); // margen izquierdo


            //primero:
            x_i_rojo=leftMargin+0; //x inicial izquierdo
            // Each bar is 2*referencia tall with a 1*referencia gap, starting 50px from the top.
            // With referencia 54 the bars span y 50-158, 212-320 and 374-482.
            y_i_rojo=50+(0*referencia); //ajuste de margen inicial y
            x_f_rojo=(int)(leftMargin+anchoRect); //x final derecha
            y_f_rojo=50+(2*referencia); //ajuste del margen final y
            //segundo:
            x_i_verde=leftMargin+0; //x inicial izquierdo
            y_i_verde=50+(3*referencia); //ajuste de margen inicial y
            x_f_verde=(int)(leftMargin+anchoRect); //x final derecha
            y_f_verde=50+(5*referencia); //ajuste del margen final y
            //tercero:
            x_i_azul=leftMargin+0; //x inicial izquierdo
            y_i_azul=50+(6*referencia); //ajuste de margen inicial y
            x_f_azul=(int)(leftMargin+anchoRect); //x final derecha
            y_f_azul=50+(8*referencia); //ajuste del margen final y

            setTableroColorOriginal(canvas,pincel);

            // Shifts the left-hand bar coordinates to the right edge, leaving leftMargin on that
            // side too. Example: width 1000, anchoRect 300, leftMargin 10 gives 680, so the bars
            // span x 690 to 990.
            float diferencia=getWidth()-anchoRect-(float)leftMargin*2;
            canvas.translate(diferencia,0);
            setTableroColorComplementario(canvas,pincel);

            // Undoes the earlier translate exactly (the sum of both is zero), so setPanelesColor
            // draws in untranslated view coordinates.
            canvas.translate(-getWidth()+anchoRect+(float)leftMargin*2,0);

            setPanelesColor(canvas,pincel); //dibuja los paneles de color inferiores y los rect para los texto sobre intensidad y color HSV


        }

        canvas.restore(); //función necesaria cuando se hace uso reiterado del canvas con tranlates

        // Calling invalidate from onDraw schedules another draw, so the view keeps redrawing and
        // resampling the center pixel for as long as it is shown.
        invalidate();
    }




    private void setTableroColorOriginal(Canvas canvas,Paint pincel)
    {
        //dibuja los rect donde se mostraran la info de los canales de color original

        pincel.setColor(Color.argb(100,255,0,0));
        canvas.drawRoundRect(x_i_rojo,y_i_rojo,x_f_rojo,y_f_rojo,20,20,pincel);

        pincel.setColor(Color.argb(100,0,255,0));
        canvas.drawRoundRect(x_i_verde,y_i_verde,x_f_verde,y_f_verde,20,20,pincel);

        pincel.setColor(Color.argb(100,0,0,255));
        canvas.drawRoundRect(x_i_azul,y_i_azul,x_f_azul,y_f_azul,20,20,pincel);

        // Equal to indent, so the text starts the same distance in from both ends of the bar.
        x_valor=(int) ((0.5f)*(anchoRect-anchoNumero));//margen que comprime los valores hacia el centro de la barras
        pincel.setColor(Color.WHITE);
        // The baseline at 1.2*referencia sits inside the 2*referencia bar for text of size
        // referencia.
        canvas.drawText("Red   = "+rojo,x_i_rojo+x_valor,y_i_rojo+1.2f*referencia,pincel);
        canvas.drawText("Green = "+verde,x_i_verde+x_valor,y_i_verde+1.2f*referencia,pincel);
        canvas.drawText("Blue  = "+azul,x_i_azul+x_valor,y_i_azul+1.2f*referencia,pincel);

    }

    //dibuja los rect con la info de los canales del color complementario
    private void setTableroColorComplementario(Canvas canvas,Paint pincel)
    {
        pincel.setColor(Color.argb(100,255,0,0));
        canvas.drawRoundRect(x_i_rojo,y_i_rojo,x_f_rojo,y_f_rojo,20,20,pincel);

        pincel.setColor(Color.argb(100,0,255,0));
        canvas.drawRoundRect(x_i_verde,y_i_verde,x_f_verde,y_f_verde,20,20,pincel);

        pincel.setColor(Color.argb(100,0,0,255));
        canvas.drawRoundRect(x_i_azul,y_i_azul,x_f_azul,y_f_azul,20,20,pincel);

        x_valor=(int) ((0.5f)*(anchoRect-anchoNumero));
        pincel.setColor(Color.WHITE);
        // The complement is 255 minus each channel, so the values stay within 0..255.
        canvas.drawText("Red   = "+(255-rojo),x_i_rojo+x_valor,y_i_rojo+1.2f*referencia,pincel);
        canvas.drawText("Green = "+(255-verde),x_i_verde+x_valor,y_i_verde+1.2f*referencia,pincel);
        canvas.drawText("Blue  = "+(255-azul),x_i_azul+x_valor,y_i_azul+1.2f*referencia,pincel);

    }

    private void setPanelesColor(Canvas canvas,Paint pincel)
    {
        pincel.setTextSize(referencia*0.8f);
        pincel.setColor(Color.WHITE);

        // Each panel is square, with a side of 40% of the width. The centers are at 25% and 75% of
        // the width and 75% of the height.
        int lado=(int)(getWidth()*0.4f); //LADOS PANELES ORIGINAL Y COMPLEMENTARIO
        //original
        int centro_panel_x_original=(int)(getWidth()*0.25f);
        int centro_panel_y_original=(int)(getHeight()*0.75f);
        pincel.setColor(Color.rgb(rojo,verde,azul));
        canvas.drawRoundRect(leftMargin+centro_panel_x_original-(lado*0.5f),centro_panel_y_original-(lado*0.5f),leftMargin+centro_panel_x_original+(lado*0.5f),centro_panel_y_original+(lado*0.5f),20,20,pincel);
        //complemento
        int centro_panel_x_complemento=(int)(getWidth()*0.75f);
        int centro_panel_y_complemento=(int)(getHeight()*0.75f);
        pincel.setColor(Color.rgb(255-rojo,255-verde,255-azul));
        canvas.drawRoundRect(leftMargin+centro_panel_x_complemento-(lado*0.5f),centro_panel_y_complemento-(lado*0.5f),leftMargin+centro_panel_x_complemento+(lado*0.5f),centro_panel_y_complemento+(lado*0.5f),20,20,pincel);

        //letreros original y complemento
        pincel.setTextSize(referencia*0.8f);
        pincel.setColor(Color.WHITE);
        int ancho1=(int)pincel.measureText("ORIGINAL");
        canvas.drawText("ORIGINAL",centro_panel_x_original-ancho1*0.5f,centro_panel_y_original+(lado*0.65f),pincel);


        int ancho2=(int)pincel.measureText("COMPLEMENT");

        canvas.drawText("COMPLEMENT",centro_panel_x_complemento-ancho2*0.5f,centro_panel_y_complemento+(lado*0.65f),pincel);



        //  valor intensidad
        pincel.setTextSize(referencia*0.5f);
        float valor_intensidad_original,valor_intensidad_absorvida;
        //función valor intensidad
        valor_intensidad_original=(rojo+verde+azul)/765f;
        valor_intensidad_absorvida=((255-rojo)+(255-verde)+(255-azul))/765f;
        float intensidad_transmitida,intensidad_absorvida;
        intensidad_transmitida=(float)(Math.floor(valor_intensidad_original*100)/100); //redondeo a 2 cifras
        intensidad_absorvida=(float)(Math.floor(valor_intensidad_absorvida*100)/100);
        int ancho3=(int)pincel.measureText("Normalized Intensity = "+ intensidad_transmitida);
        int ancho4=(int)pincel.measureText("Normalized Intensity = "+ intensidad_absorvida);

        pincel.setColor(Color.BLACK);
        float a,b,c,d;
        // The black box is 1.2 times the intensity text width and runs from 0.85 to 0.6 of lado
        // above the panel center. It holds both the HSV line (0.75) and the intensity line (0.65).
        a=(int)(centro_panel_x_original-0.60f*ancho3);
        b=(int)(centro_panel_x_original+0.60f*ancho3);
        c=(int)(centro_panel_y_original-0.85f*lado);
        d=(int)(centro_panel_y_original-(0.6f*lado));
        canvas.drawRoundRect(a,c,b,d, 10,10, pincel); //cuadro negro letras valor intensidad
        float q,r,s,t;
        q=(int)(centro_panel_x_complemento-0.60f*ancho4);
        r=(int)(centro_panel_x_complemento+0.60f*ancho4);
        s=(int)(centro_panel_y_complemento-0.85f*lado);
        t=(int)(centro_panel_y_complemento-(0.6f*lado));
        canvas.drawRoundRect(q,s,r,t, 10,10, pincel);

        pincel.setColor(Color.WHITE);
        canvas.drawText("Normalized Intensity = "+ intensidad_transmitida,centro_panel_x_original-ancho3*0.5f,centro_panel_y_original-(lado*0.65f),pincel);
        canvas.drawText("Normalized Intensity ="+ intensidad_absorvida,centro_panel_x_complemento-ancho4*0.5f,centro_panel_y_complemento-(lado*0.65f),pincel);


        // valor hsv
        String valor_hsv_original="H = "+hue_original+"  S = "+sat_original+"  V = "+val_original;
        canvas.drawText(valor_hsv_original,centro_panel_x_original-ancho3*0.5f,centro_panel_y_original-(lado*0.75f),pincel);

        String valor_hsv_complem="H = "+hue_complem+"  S = "+sat_complem+"  V = "+val_complem;
        canvas.drawText(valor_hsv_complem,centro_panel_x_complemento-ancho4*0.5f,centro_panel_y_complemento-(lado*0.75f),pincel);

    }

    /**
     * Must run after rojo, verde and azul are read and before setPanelesColor, which prints the
     * fields set here.
     */
    private void RGBToHSV()
    {
        float[] hsv_original=new float[3];
        Color.RGBToHSV(rojo,verde,azul,hsv_original);
        float[] hsv_complem=new float[3];
        Color.RGBToHSV(255-rojo,255-verde,255-azul,hsv_complem);
        // Truncates to one decimal rather than rounding, e.g. 0.99 becomes 0.9.
        hue_original=(float)(Math.floor(hsv_original[0]*10)/10);
        sat_original=(float)(Math.floor(hsv_original[1]*10)/10);
        val_original=(float)(Math.floor(hsv_original[2]*10)/10);
        hue_complem=(float)(Math.floor(hsv_complem[0]*10)/10);
        sat_complem=(float)(Math.floor(hsv_complem[1]*10)/10);
        val_complem=(float)(Math.floor(hsv_complem[2]*10)/10);

    }

}
