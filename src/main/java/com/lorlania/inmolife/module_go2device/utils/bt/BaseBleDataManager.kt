package com.lorlania.inmolife.module_go2device.utils.bt

import android.bluetooth.BluetoothGatt
import logging.Logger2
import java.util.Comparator
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * 蓝牙数据管理基类
 * 用于蓝牙数据的收发处理
 */
abstract class BaseBleDataManager() {
    /**
     * State only moves forward one step per nextEventType call, from 0 to 3. Only resetState and
     * clearData set it back to 0.
     */
    private val state = AtomicInteger(0) // 0: init, 1: mtu 2: subscribe 3: send command
    /**
     * With CommandComparator, the smallest priority value is taken first. The order among equal
     * priorities is not guaranteed.
     */
    val commandQueue = PriorityBlockingQueue<Command>(11, CommandComparator)

    protected open fun applyMtu(gatt: BluetoothGatt) {
        Logger2.info("trigger ApplyMTU")

    }

    protected open fun subscribeFeatureValue() {
        Logger2.info("trigger SubscribeFeatureValue")

    }

    protected open fun sendCommand(queue: PriorityBlockingQueue<Command>) {
        Logger2.info("trigger SendCommand: $queue")

    }

    open fun writeData(priority: Int = 1, byteArray: ByteArray) {

    }

    fun enqueueCommand(priority: Int, byteArray: ByteArray) {
        commandQueue.offer(Command(priority = priority, byteArray = byteArray))

    }


    /**
     * Leaves state at 1, not 0. The null gatt means no MTU request is made, and the next call
     * subscribes.
     */
    fun resetState() {
        state.set(0)
        nextEventType(null)
    }

    fun getState(): Int {
        return state.get()
    }

    /**
     * The MTU answer moves the link one step on.
     */
    fun processState(gatt: BluetoothGatt?) = nextEventType(gatt)

    /**
     * A notify switched on or a write done moves the link on; once ready it sends the queue.
     */
    fun sendData() = nextEventType()

    /**
     * In state 0 the state moves to 1 even when gatt is null and applyMtu is skipped.
     */
    fun nextEventType(gatt: BluetoothGatt? = null) {
        when (state.get()) {
            0 -> {
                state.set(1)
                gatt?.let { applyMtu(it) }
            }

            1 -> {
                state.set(2)
                subscribeFeatureValue()
            }

            2 -> {
                state.set(3)
                // Recursing at once means that reaching state 3 also sends from the queue in the
                // same call.
                nextEventType()
            }

            3 -> {
                // State stays 3, so every later call sends again.
                sendCommand(commandQueue)
            }
        }
    }

    /**
     * Unlike resetState, this does not advance, so the next nextEventType starts from state 0.
     */
    fun clearData() {
        state.set(0)
        commandQueue.clear()
    }

    object CommandComparator : Comparator<Command> {
        override fun compare(o1: Command, o2: Command): Int {
            return comparePriority(o1, o2)
        }

        /**
         * 比较优先级
         * @param o1 命令1
         * @param o2 命令2
         * @return 优先级大的在前面，优先级小的在后面
         */
        private fun comparePriority(o1: Command, o2: Command): Int {
            return o1.priority - o2.priority
        }
    }

    /**
     * 命令类，用于存储命令的优先级和数据
     * @param priority 命令的优先级，数值越小优先级越高
     * @param byteArray 命令数据
     */
    class Command(
        val priority: Int,
        val byteArray: ByteArray
    ) {
        /**
         * Array content is compared, so two commands with equal bytes and priority are equal for
         * queue contains and remove.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Command

            if (priority != other.priority) return false
            if (!byteArray.contentEquals(other.byteArray)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = priority
            result = 31 * result + byteArray.contentHashCode()
            return result
        }

        override fun toString(): String {
            return "Command(priority=$priority, byteArray=${byteArray.contentToString()})"
        }
    }
}
