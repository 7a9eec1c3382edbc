/*
 * Binds a list of GameModel items to grid cells. Each cell shows the game's picture, loaded by
 * Picasso at 350×550, and bounces when bound and when tapped. A tap opens PlayGameActivity with
 * that item's gameLink as the "urlgame" extra. The list is the same ArrayList object the owning
 * activity fills later, so the activity must call notifyDataSetChanged after adding to it.
 */
package com.caltator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso

class GameAdapter(private val gameList: ArrayList<GameModel>, private val context: Context) : RecyclerView.Adapter<GameAdapter.GameViewHolder>() {

    // ทำหน้าที่สร้าง ViewHolder สำหรับแต่ละรายการที่แสดง
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.game_item, parent, false)
        return GameViewHolder(itemView)
    }

    // ทำหน้าที่กำหนดข้อมูลให้กับ ViewHolder ที่ตำแหน่งที่ระบุ
    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        // A new Animation is loaded on every bind, so each recycled cell gets its own 1100 ms
        // instance. That instance is also reused for the cell's click bounce.
        val bounce = AnimationUtils.loadAnimation(context, R.anim.bounce)
        bounce.duration = 1100
        // ซ่อนภาพไว้ก่อน แล้วโหลดภาพเกมด้วย Picasso
        holder.gameIV.visibility = View.INVISIBLE
        Picasso
                .get()
                .load(gameList[position].gameImg)
                .resize(350, 550)
                .into(holder.gameIV)

        holder.gameIV.startAnimation(bounce)
        // The listener captures the position at bind time. It reads gameList at that index when
        // clicked.
        holder.gameIV.setOnClickListener {
            holder.gameIV.startAnimation(bounce)
            val intent = Intent(context, PlayGameActivity::class.java)
            intent.putExtra("urlgame", gameList[position].gameLink)
            // The cast throws ClassCastException if the adapter was built with a context that is
            // not an Activity. GamelistActivity passes itself.
            val activity = context as Activity
            activity.startActivity(intent)
            activity.overridePendingTransition(
                R.anim.slide_in_right, R.anim.slide_out_left
            )
        }
    }

    // ทำหน้าที่คืนค่าขนาดของรายการ
    override fun getItemCount(): Int {
        return gameList.size
    }

    // ใช้สร้าง ViewHolder สำหรับแต่ละรายการ
    class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) { // รอรับ itemView
        val gameIV: ImageView = itemView.findViewById(R.id.gameImg) // ภาพของเกม
    }
}
