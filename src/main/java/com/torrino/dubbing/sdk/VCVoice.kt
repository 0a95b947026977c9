/*
 * Voice entry exposing its id and name; cover has no getter.
 */
package com.torrino.dubbing.sdk

data class VCVoice(private var id: Int, private var name: String, private var cover: String?){
    fun getId () = id;
    fun getName () = name;
}
