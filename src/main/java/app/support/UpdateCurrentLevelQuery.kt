/*
 * Writes the given level into currentLevel of the user row whose clientId is 100, closing the
 * statement even if binding or stepping fails.
 */
package app.support

import androidx.sqlite.SQLiteConnection

class UpdateCurrentLevelQuery(
    private val level: Int,
) : Function1<SQLiteConnection, Unit> {
    override fun invoke(connection: SQLiteConnection) {
        val _stmt = connection.prepare("UPDATE user SET currentLevel = ? WHERE clientId = ?")
        try {
            _stmt.bindLong(1, level.toLong())
            _stmt.bindLong(2, 100)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}
