package app.config

import app.bluetooth.BluetoothManager
import app.remoteconfig.RemoteConfigClient

//从firebase获取配置的扩展方法
internal fun BluetoothManager.getRemoteConfig(): RemoteConfigClient = RemoteConfigClient.getInstance()
