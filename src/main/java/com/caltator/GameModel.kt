package com.caltator

// ข้อมูลของเกมแต่ละรายการ
data class GameModel(
    var gameName: String,
    var gameImg: String,
    var gameLink: String
)
