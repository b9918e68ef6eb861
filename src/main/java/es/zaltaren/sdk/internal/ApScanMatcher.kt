/*
 * Finds the building whose stored access points best match a scan. The scan's distinct MACs are
 * parsed to numbers and queried against the DAO with the ids in apIds, and match counts are summed
 * per building. apIds must be set first, or findBestMatch returns null.
 */
package es.zaltaren.sdk.internal

internal open class ApScanMatcher(val modelApsDao: ModelApsDao, private val minScore: Int) {

    @JvmField var apIds: List<String> = emptyList()

    open fun findBestMatch(scanData: ScansData): String? {
        // Duplicates are dropped before parsing, and a MAC that is not a decimal number makes
        // toLong throw.
        val macs = scanData.macs.toSet().map(String::toLong)
        if (macs.isEmpty() || apIds.isEmpty()) return null

        // AP ids go in chunks of 450; each MAC chunk fills the rest of 990 values per DAO call.
        val apIdChunks = apIds.chunked(450)
        // For example, 100 AP ids make one chunk of 100, so each call carries up to 890 MACs.
        val macChunks = macs.chunked(990 - apIdChunks.first().size)

        val buildingMatches = mutableListOf<BuildingMatch>()
        macChunks.forEach { macChunk ->
            apIdChunks.forEach { apIdChunk ->
                buildingMatches.addAll(
                    modelApsDao.queryModels(apIdChunk, macChunk.toList(), scanData.type)
                )
            }
        }

        val scorePerBuilding = buildingMatches.groupBy { it.buildingId }
            .map { (buildingId, matches) ->
                BuildingMatch(buildingId, matches.map { it.matches }.reduce { total, value -> total + value })
            }.let { buildingMatchesAndScores ->
                if (buildingMatchesAndScores.size <= 1) buildingMatchesAndScores
                else buildingMatchesAndScores.sortedWith(ScoreComparator())
            }

        // Ties keep first-seen order because the sort is stable, and a top score below minScore
        // gives null.
        return scorePerBuilding
            .firstOrNull()
            ?.takeIf { it.matches >= minScore }
            ?.buildingId
    }

    private class ScoreComparator : Comparator<BuildingMatch> {
        override fun compare(o1: BuildingMatch, o2: BuildingMatch) = o2.matches.compareTo(o1.matches)
    }
}
