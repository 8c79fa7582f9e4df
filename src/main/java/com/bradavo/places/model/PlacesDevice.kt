package com.bradavo.places.model

import kotlinx.serialization.Serializable

/* [{"deviceId":"<id>","ifType":"wired","isBlockable":true,"isOnline":false,"macAddr":"<macAddress>","name":"HC-700","type":27},
* {"deviceId":"<id>","ifType":"wlg","isBlockable":true,"isOnline":false,"macAddr":"<macAddress>","name":"Galaxy-S10","type":1},
* {"deviceId":"<id>","ifType":"w2g","isBlockable":true,"isOnline":true,"macAddr":"<macAddress>","name":"WCP-620 2.4","type":28}]*/

@Serializable
data class PlacesDevice( var deviceId:String? = "", var ifType:String? = "", var isBlockable:Boolean = false, var isOnline:Boolean = false, var macAddr:String? = "", var name:String? = "", var type:Int = 0)
