package rtl2.whitelabel.common.recyclerv2

class InfiniteItemAdapter : RecyclerAdapter() {

    // A large virtual count lets the list appear to loop endlessly.
    override fun getItemCount(): Int {
        // Empty gives 0 and a single item gives 1, so only two or more items loop across 10000
        // virtual positions.
        return when {
            this.items.isEmpty() -> this.items.size
            this.items.size == 1 -> 1
            else -> 10000
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.forEach {
                holder.update(it)
            }
        }
    }

    fun getRealPosition(position: Int): Int {
        if (this.items.size == 0) {
            return 0
        }
        val adjustedPosition = if (position == 0) this.centerPosition else position
        // Counts from 5000 in both directions, and position 0 is treated as 5000. For example, with 3 items,
        // 5000 maps to 0, 5002 maps to 2 and 4998 maps to 1.
        return ((adjustedPosition - 5000) % this.items.size + this.items.size) % this.items.size
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(getRealPosition(position))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        holder.bind(this.items[getRealPosition(position)].data)
    }

    val centerPosition: Int
        get() = 5000

    companion object
}
