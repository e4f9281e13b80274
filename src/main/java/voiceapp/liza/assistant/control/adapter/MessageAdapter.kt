/*
 * Shows chat messages in a RecyclerView, with a layout chosen from each message's type.
 * getItemViewType passes that type to onCreateViewHolder, which inflates the matching layout.
 * onBindViewHolder then puts the text of the message at the same position into the holder. The
 * adapter holds a reference to the given list and reads it on every count and bind, so it always
 * shows that list's current contents.
 */
package voiceapp.liza.assistant.control.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import voiceapp.liza.assistant.R
import voiceapp.liza.assistant.model.Message

class MessageAdapter(private val messages: List<Message>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is Message.type as is. Any other value gets the speech layout.
        val layout = when (viewType) {
            Message.Type.BOT -> R.layout.item_message_bot
            Message.Type.USER -> R.layout.item_message_user
            Message.Type.WAITING -> R.layout.item_message_waiting
            else -> R.layout.item_message_speech
        }
        val view = LayoutInflater
            .from(parent.context)
            .inflate(layout, null)
        // All four layouts share this one holder class, so each layout must contain a TextView
        // with id text_message, or building the holder throws.
        return MessageViewHolder(view)
    }

    /**
     * The cast always succeeds because onCreateViewHolder only ever creates MessageViewHolder
     * instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MessageViewHolder).bind(messages[position])
    }

    override fun getItemCount() = messages.size

    override fun getItemViewType(position: Int) = messages[position].type

    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val messageTextView: TextView = itemView.findViewById(R.id.text_message)
        fun bind(message: Message) {
            // The view is inflated with no parent, so it gets no layout params from its layout
            // root; setting them here makes each row fill the width and wrap its height.
            itemView.layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            messageTextView.text = message.text
        }
    }

}
