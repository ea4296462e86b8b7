/*
 * Keeps a FIFO of requests in memory and mirrors it to a LocalStore: enqueue appends to both, and
 * dequeue removes index 0 from both. The list is loaded from the store in init and cached, and the
 * peek methods read the head without removing it.
 */
package app.api

import app.api.mapping.LocalStore
import app.ui.style.one
import io.reactivex.Completable

class RequestQueue(private val mSharedPrefApi: LocalStore) {

    data class QueueData(val requestType: CampaignSender.RequestType, var data: Any?)

    /**
     * Null until the store has been read.
     */
    private var items: MutableList<QueueData>? = null

    init {
        loadItems()
    }

    // The persisted queue is read on first access only
    @Synchronized
    private fun loadItems(): MutableList<QueueData> {
        if (items == null) items = mSharedPrefApi.load()

        return items!!
    }

    private fun count(): Int {
        return loadItems().size
    }

    @Synchronized
    fun dequeue() {
        // Dequeue on an empty queue does nothing.
        if (items == null || isEmpty()) {
            return
        }

        loadItems().removeAt(0)
        // Index 0 in the store is kept in step with the head of the list.
        mSharedPrefApi.remove(0)

    }

    @Synchronized
    fun enqueue(element: QueueData) {
        // Nothing is queued while the list is unloaded; init loads it, so this holds only before
        // construction ends.
        if (items == null) return

        // Stores a copy, so reassigning data on the caller's object later leaves the queued entry
        // unchanged.
        loadItems().add(element.copy())
        mSharedPrefApi.save(element)
    }

    /**
     * Nothing is enqueued until subscription, and it runs on the subscriber's scheduler.
     */
    fun enqueueAsync(element: QueueData): Completable {
        return Completable.create { emitter ->
            enqueue(element)
            emitter.onComplete()
        }
    }

    fun isEmpty(): Boolean {
        return loadItems().isEmpty()
    }

    fun isSingleItem(): Boolean {
        return count() == Int.one()
    }

    /**
     * Throws on an empty queue, so callers check isEmpty first.
     */
    private fun peekFirst(): QueueData {
        return loadItems()[0]
    }

    /**
     * The cast is unchecked, so a wrong T fails only where the value is used.
     */
    fun <T> peekData(): T {
        val element = peekFirst()

        @Suppress("UNCHECKED_CAST")
        return element.data as T
    }

    fun peekType(): CampaignSender.RequestType {
        return peekFirst().requestType
    }

    override fun toString(): String {
        return loadItems().toString()
    }
}
