package com.bravozo
