/*
 * Keeps colour settings in PrefStore under the keys alpha, color, red, green and blue. A scheme
 * index picks one of four preset RGB triples. getColor writes that triple into the red, green and
 * blue keys, and mixColor calls it before reading them, so the packed ARGB int follows the current
 * scheme.
 */
package com.weltalix.cola;

import com.weltalix.cache.PrefStore;

public class Setting {
	//Color scheme
	public final static int kBLACK = 0;
	public final static int kWARMGREY = 1;
	public final static int kBROWN = 2;
	public final static int kRED = 3;
	
	public static void setAlpha(int a){
		PrefStore.setInt("alpha", a);
	}
	
	public static void setColor(int c){
		PrefStore.setInt("color", c);
	}
	
	public static void setRed(int r){
		PrefStore.setInt("red", r);
	}
	
	public static void setGreen(int g){
		PrefStore.setInt("green", g);
	}
	
	public static void setBlue(int b){
		PrefStore.setInt("blue", b);
	}
	
	public static int getBlue(){
		return PrefStore.getInt("blue", 0);
	}

	public static int getGreen(){
		return PrefStore.getInt("green", 0);
	}
	
	public static int getRed(){
		return PrefStore.getInt("red", 0);
	}
	
	public static int getAlpha(){
		// An unset alpha defaults to 84, which is 0x54 in the top byte of the packed colour.
		return PrefStore.getInt("alpha", 84);
	}
	
	public static int getColor(){
		int i = PrefStore.getInt("color", 0);
        switch (i) {
            // Default sits above kBLACK, so any unknown stored index falls through to the black
            // triple, while i is still returned unchanged.
            default:
            case kBLACK : {
                setRed(0x00);
                setGreen(0x00);
                setBlue(0x00);
                break;
            }
            case kWARMGREY :{
                setRed(0x2a);
                setGreen(0x22);
                setBlue(0x19);
                break;
            }
            case kBROWN :{
                setRed(0xa3);
                setGreen(0x70);
                setBlue(0x5b);
                break;
            }
            case kRED :{
                setRed(0x82);
                setGreen(0x2d);
                setBlue(0x2d);
                break;
            }
        }
        return i;
	}

    public static int mixColor(){
        // This value is returned if any step inside the try throws.
        int mixedColor = 0x70000000;
        try{
            getColor();
            // Builds eight hex digits in the order AARRGGBB; with the default alpha and kBLACK
            // this gives 54000000, so the result is 0x54000000.
            String sr = String.format("%02x%02x%02x%02x", getAlpha(), getRed(), getGreen(), getBlue());
            // Parsed as a long because strings such as ff000000 exceed int range; the cast keeps
            // the low 32 bits, so alpha 0xff yields a negative int.
            mixedColor = (int)Long.parseLong(sr,16);
        }catch(Throwable e){}
        return mixedColor;
    }
}
