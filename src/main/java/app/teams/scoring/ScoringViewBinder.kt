package app.teams.scoring

import app.scores.ScoringListener

// relies on the default implementations of ScoringListener
class ScoringViewBinder : ScoringListener
