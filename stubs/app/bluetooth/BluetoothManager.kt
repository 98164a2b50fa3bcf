// Stand-in for the Firebase entry object (the app names it app.bluetooth.BluetoothManager); analytics and remote config hang off it as extensions. Firebase's services are not rebuilt.
package app.bluetooth

object BluetoothManager
